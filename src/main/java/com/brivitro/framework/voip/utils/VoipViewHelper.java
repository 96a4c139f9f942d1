package com.brivitro.framework.voip.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.manage.FloatViewManager;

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

    /** Keeps the minimized call's mute state with the mute button. */
    public void setTenVoipMute(CompoundButton button) {
        FloatViewManager.getInstance().setMute(button.isChecked());
    }

    /** Turns the speaker on or off, on the page's UI thread. */
    public void useSpeaker(Activity page, VoipManager manager, boolean on) {
        page.runOnUiThread(() -> manager.setSpeaker(on));
    }
}
