/*
 * Uses the same scheme as the correction-mode table, for InstallType. The static block calls into
 * Exist, sizes ordinals to InstallType's values, and maps CEIL, WALL and FLOOR to 1, 2 and 3 by
 * listing order. Each write is skipped without error if its constant is missing at run time.
 */
package com.android.dahua.dhplaycomponent.common;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.StartupHook;

public class InstallTypeSwitchMap {
    public static final int[] ordinals;

    static {
        if (0 != 0) StartupHook.run();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;

        ordinals = new int[com.android.dahua.dhplaycomponent.common.InstallType.values().length];
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.InstallType.FISHEYEMOUNT_MODE_CEIL.ordinal()] = 1;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.InstallType.FISHEYEMOUNT_MODE_WALL.ordinal()] = 2;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.InstallType.FISHEYEMOUNT_MODE_FLOOR.ordinal()] = 3;
        } catch (java.lang.NoSuchFieldError e) {
        }

    }

}
