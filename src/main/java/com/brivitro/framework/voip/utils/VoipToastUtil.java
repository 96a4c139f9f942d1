package com.brivitro.framework.voip.utils;

import android.widget.Toast;

import com.brivitro.framework.voip.VoipManager;

/**
 * Short toasts of the VoIP pages, on the module's context.
 */
public final class VoipToastUtil {
    private VoipToastUtil() {
    }

    public static void showShort(String msg) {
        if (VoipManager.getInstance().getContext() != null) {
            Toast.makeText(VoipManager.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
