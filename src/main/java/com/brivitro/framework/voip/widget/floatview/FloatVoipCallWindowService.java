/*
 * A bound service that, when asked through its binder, adds a small system overlay text view at
 * the top end of the screen, and removes it on request or when its clients unbind. The binder also
 * stores the page's OnVoipAidle callback, which onUnbind clears. A client binds first, getting a
 * new MyBinder from onBind, and then calls showFloatingWindow; floatView keeps at most one overlay
 * in place.
 */
package com.brivitro.framework.voip.widget.floatview;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.manage.FloatViewManager;

/**
 * The system float window of a minimized call (with the overlay permission), shown while a call page is bound.
 */
public class FloatVoipCallWindowService extends Service {

    private TextView floatView;
    private OnVoipAidle voipAidle;

    /** What the float window asks of the call page bound to it. */
    public interface OnVoipAidle {
        void callReject();

        void callAnswer();

        void hangUp();

        void startClickPage();

        void isMute(boolean isMute);

        void isUseAudio(boolean isChecked);

        void endDelayCallUI();

        void getFloatCallingBean(FloatViewManager.FloatCallingBean callingBean);

        boolean getMute();
    }

    public class MyBinder extends Binder {
        public void setVoipAile(OnVoipAidle aidle) {
            voipAidle = aidle;
        }

        /** Takes the float window down. */
        public void closeMediaPublish() {
            removeFloatView();
        }

        public void showFloatingWindow() {
            // A second show while the view is up is ignored, so only one overlay is ever added.
            if (floatView != null) {
                return;
            }
            floatView = new TextView(FloatVoipCallWindowService.this);
            floatView.setText(R.string.voip_waiting_answer);
            floatView.setBackgroundColor(0xFF2B3440);
            floatView.setTextColor(0xFFFFFFFF);
            // TYPE_APPLICATION_OVERLAY needs the overlay permission (see VoipPermissionManager),
            // or addView throws; FLAG_NOT_FOCUSABLE lets keys and touches outside the view reach
            // the app below.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.END;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(floatView, params);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Runs once all clients have unbound, so the overlay and the page callback do not outlive
        // the bound page.
        removeFloatView();
        voipAidle = null;
        return super.onUnbind(intent);
    }

    private void removeFloatView() {
        // The null check makes repeated calls do nothing, and clearing floatView lets a later show
        // add a new view.
        if (floatView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(floatView);
            floatView = null;
        }
    }
}
