/*
 * Builds a lookup table from each IndexVM.WifiAuthStatus constant's ordinal to a small case
 * number, so a switch can branch on the table entry. SHOWING maps to 1, HIDE to 2, SUCCESS to 3
 * and FAILURE to 4, while any constant not listed keeps the default 0.
 */
package com.brivitro.home;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard2;

// Maps IndexVM.WifiAuthStatus ordinals to switch case indexes.
public class WifiAuthStatusSwitchMap {
    public static final int[] $SwitchMap$com$zto$home$IndexVM$WifiAuthStatus;

    static {
        if (0 != 0) {
            AccessGuard2.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Sized from values().length so that every current ordinal has a slot; slots not set below
        // stay 0.
        $SwitchMap$com$zto$home$IndexVM$WifiAuthStatus = new int[IndexVM.WifiAuthStatus.values().length];
        try {
            // Each assignment has its own try, so a constant missing at run time
            // (NoSuchFieldError) skips only its own entry and the remaining entries are still
            // filled.
            $SwitchMap$com$zto$home$IndexVM$WifiAuthStatus[IndexVM.WifiAuthStatus.SHOWING.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zto$home$IndexVM$WifiAuthStatus[IndexVM.WifiAuthStatus.HIDE.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zto$home$IndexVM$WifiAuthStatus[IndexVM.WifiAuthStatus.SUCCESS.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zto$home$IndexVM$WifiAuthStatus[IndexVM.WifiAuthStatus.FAILURE.ordinal()] = 4;
        }
        catch(NoSuchFieldError ignored) {
        }
    }
}
