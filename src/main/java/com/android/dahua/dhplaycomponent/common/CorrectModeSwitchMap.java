/*
 * Builds a lookup table once, when the class loads, from each CorrectMode constant's ordinal to a
 * fixed number from 1 to 32. The numbers follow the order the constants are listed here, not their
 * order in the enum. The static block first calls into Exist, then sizes the table to the enum and
 * fills it one constant at a time. Each write is guarded, so a constant missing at run time leaves
 * its slot at 0 instead of failing the load. Reading ordinals[mode.ordinal()] gives a number that
 * stays the same if the enum's constants are reordered.
 */
package com.android.dahua.dhplaycomponent.common;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.StartupHook;

/**
 * Holds only a static field and a static initializer, with no per-instance state, so every reader
 * shares one table that is filled when the JVM initializes the class.
 */
public class CorrectModeSwitchMap {
    /**
     * Indexed by CorrectMode.ordinal(). A slot holds the number assigned below, or 0 for a
     * constant with no entry, so a lookup on such a constant falls outside 1 to 32.
     */
    public static final int[] ordinals;

    static {
        // The guarded call never runs, because 0 != 0 is always false. Exist.started() does run,
        // and Exist.started is then set to 1 when Exist.enabled is true and to 0 otherwise, all
        // before the table is built.
        if (0 != 0) StartupHook.run();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;

        // Sizing by values().length gives one slot per constant the enum has at run time, so every
        // ordinal() used below is a valid index. A new int array starts as all zeros, which is the
        // value any unlisted constant keeps.
        ordinals = new int[com.android.dahua.dhplaycomponent.common.CorrectMode.values().length];
        // Each assignment sits in its own try, so a NoSuchFieldError from one missing constant
        // skips only that write and the rest still run. For example, if FISHEYECALIBRATE_MODE_OFF
        // were absent, its write is skipped and ORIGINAL still gets 2.
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_OFF.ordinal()] = 1;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL.ordinal()] = 2;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA.ordinal()] = 3;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_ONE_EPTZ.ordinal()] = 4;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA.ordinal()] = 5;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_DOUBLE_PANORAMA.ordinal()] = 6;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_THREE_EPTZ_REGION.ordinal()] = 7;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_THREE_EPTZ_REGION.ordinal()] = 8;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_TWO_EPTZ_REGION.ordinal()] = 9;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_FOUR_EPTZ_REGION.ordinal()] = 10;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_FOUR_EPTZ_REGION.ordinal()] = 11;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_SIX_EPTZ_REGION.ordinal()] = 12;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_EIGHT_EPTZ_REGION.ordinal()] = 13;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_EIGHT_EPTZ_REGION.ordinal()] = 14;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_TWO_EPTZ_REGION_WITH_ORIGINAL.ordinal()] = 15;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_FOUR_EPTZ_REGION_WITH_ORIGINAL.ordinal()] = 16;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA_WITH_ORIGINAL.ordinal()] = 17;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_FOUR_EPTZ_REGION_WITH_PANORAMA.ordinal()] = 18;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_TWO_EPTZ_REGION.ordinal()] = 19;
        } catch (java.lang.NoSuchFieldError e) {
        }
        // Numbers follow listing position only: FISHEYECALIBRATE_MODE_SINGLE gets 20 because it is
        // the twentieth entry here, whatever its ordinal in CorrectMode.
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_SINGLE.ordinal()] = 20;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_FOUR_EPTZ_REGION.ordinal()] = 21;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_USER_DEFINED.ordinal()] = 22;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_PHONE.ordinal()] = 23;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_ONE_EPTZ_REGION.ordinal()] = 24;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_ONE_EPTZ_REGION.ordinal()] = 25;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_SEMI_SPHERE.ordinal()] = 26;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_CYLINDER.ordinal()] = 27;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_LITTLE_PLANET.ordinal()] = 28;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_DOUBLE_SPHERE.ordinal()] = 29;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_DOUBLE_CYLINDER.ordinal()] = 30;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_DOUBLE_360.ordinal()] = 31;
        } catch (java.lang.NoSuchFieldError e) {
        }
        // FISHEYECALIBRATE_MODE_NUM is mapped like any other constant and takes the last number,
        // 32. When all listed constants exist, the table therefore holds 32 distinct non-zero
        // values.
        try {
            ordinals[com.android.dahua.dhplaycomponent.common.CorrectMode.FISHEYECALIBRATE_MODE_NUM.ordinal()] = 32;
        } catch (java.lang.NoSuchFieldError e) {
        }

    }
}
