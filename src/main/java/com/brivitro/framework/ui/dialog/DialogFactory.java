package com.brivitro.framework.ui.dialog;

import android.app.Activity;
import android.widget.ProgressBar;

/**
 * Dialogs the pages show often.
 */
public final class DialogFactory {
    private DialogFactory() {
    }

    /** A loading spinner with an optional title, shown at once. */
    public static ZTPDialog showLoading(Activity activity, String title, boolean cancelable) {
        return new ZTPDialog.Builder(activity)
                .setTitle(title)
                .setContentView(new ProgressBar(activity))
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(cancelable)
                .show();
    }
}
