/*
 * Shows a short toast at the given gravity, offset vertically by location pixels from that edge.
 */
package com.brivitro.framework.webapp;

import android.content.Context;
import android.widget.Toast;

/**
 * 网页容器的提示：JS 指定位置（纵向偏移）与对齐方式显示文字。
 */
public class ToastManager {
    private final Context context;

    public ToastManager(Context context) {
        // The application context keeps the manager from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public void show(String msg, int location, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, location);
        toast.show();
    }
}
