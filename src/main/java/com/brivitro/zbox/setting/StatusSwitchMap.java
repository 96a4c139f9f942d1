/*
 * Builds a static lookup table that turns each ZBoxSsoGestureActivity.Status constant into a small
 * case number, indexed by the constant's ordinal. DEFAULT maps to 1, LESSERROR to 2, CORRECT to 3,
 * CONFIRMERROR to 4 and CONFIRMCORRECT to 5. The static initializer fills the table once, when the
 * class is first used.
 */
package com.brivitro.zbox.setting;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F6067391d;

public class StatusSwitchMap {

    public static final int[] $SwitchMap$com$zto$zbox$setting$ZBoxSsoGestureActivity$Status;

    static {
        if (0 != 0) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The array is sized by the current count of Status constants, so every ordinal is a valid
        // index. Slots not assigned below keep the int default 0; a sixth constant, for example,
        // would read as 0.
        $SwitchMap$com$zto$zbox$setting$ZBoxSsoGestureActivity$Status = new int[ZBoxSsoGestureActivity.Status.values().length];

        try {
            // Each entry sits in its own try block, so a NoSuchFieldError for one constant leaves
            // only that slot at 0 while the rest are still filled.
            $SwitchMap$com$zto$zbox$setting$ZBoxSsoGestureActivity$Status[ZBoxSsoGestureActivity.Status.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$zto$zbox$setting$ZBoxSsoGestureActivity$Status[ZBoxSsoGestureActivity.Status.LESSERROR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$zto$zbox$setting$ZBoxSsoGestureActivity$Status[ZBoxSsoGestureActivity.Status.CORRECT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$zto$zbox$setting$ZBoxSsoGestureActivity$Status[ZBoxSsoGestureActivity.Status.CONFIRMERROR.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$zto$zbox$setting$ZBoxSsoGestureActivity$Status[ZBoxSsoGestureActivity.Status.CONFIRMCORRECT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
