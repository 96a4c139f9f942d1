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

/**
 * The system float window of a minimized call (with the overlay permission), shown while a call page is bound.
 */
public class FloatVoipCallWindowService extends Service {

    private TextView floatView;

    public class MyBinder extends Binder {
        public void showFloatingWindow() {
            if (floatView != null) {
                return;
            }
            floatView = new TextView(FloatVoipCallWindowService.this);
            floatView.setText(R.string.voip_waiting_answer);
            floatView.setBackgroundColor(0xFF2B3440);
            floatView.setTextColor(0xFFFFFFFF);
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
        if (floatView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(floatView);
            floatView = null;
        }
        return super.onUnbind(intent);
    }
}
