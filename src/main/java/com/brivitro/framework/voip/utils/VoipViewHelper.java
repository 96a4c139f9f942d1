package com.brivitro.framework.voip.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialogs of a call page.
 */
public class VoipViewHelper {
    private final Activity activity;

    public VoipViewHelper(Activity activity) {
        this.activity = activity;
    }

    /** A confirmation with a title (may be null), a message, and confirm/cancel buttons; confirm runs the action. */
    public void showConfirmation(String title, String message, Runnable onConfirm, String confirm, String cancel) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(confirm, (dialog, which) -> onConfirm.run())
                .setNegativeButton(cancel, null)
                .show();
    }
}
