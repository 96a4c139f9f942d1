/*
 * Adds a small "casting" label as an overlay at the top-right corner; tapping it stops mirroring
 * through the ScreenShare mirror manager. show does nothing while a label is up, and dismiss
 * removes the label so show can add it again.
 */
package com.evrebex.maxhub.screensharesdk.mirror;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrebex.maxhub.screensharesdk.ScreenShare;

/**
 * 镜像中的悬浮提示窗，点击停止投屏
 */
public class FloatWindow {
    private WindowManager mWindowManager;
    private TextView mView;

    public void show(Context context) {
        if (mView != null) {
            return;
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Built on the application context, so the overlay view does not keep an activity alive.
        mView = new TextView(context.getApplicationContext());
        mView.setText("投屏中");
        mView.setTextColor(0xFFFFFFFF);
        mView.setBackgroundColor(0xCC1E88E5);
        mView.setPadding(24, 12, 24, 12);
        mView.setOnClickListener(v -> ScreenShare.getInstance().getScreenMirrorManager().stopMirror());
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android 8 and TYPE_PHONE before it,
        // and need the draw-over-apps permission checked by OverlayPermission; FLAG_NOT_FOCUSABLE
        // leaves key input to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        mWindowManager.addView(mView, params);
    }

    public void dismiss() {
        if (mView != null && mWindowManager != null) {
            mWindowManager.removeView(mView);
        }
        // The view is cleared even when no WindowManager was set, so the next show starts fresh.
        mView = null;
    }
}
