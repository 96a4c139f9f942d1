/*
 * Builds a table from StationFragment.StationType ordinals to case numbers for switching on the
 * station type. PARK maps to 1, BUILDING to 2, FLOOR to 3 and ROOM to 4, and any other constant
 * keeps 0.
 */
package com.brivitro.main;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullGuard;

// Maps StationFragment.StationType ordinals to switch case indexes.
public class StationTypeSwitchMap {
    public static final int[] $SwitchMap$com$zto$main$StationFragment$StationType;

    static {
        if (0 != 0) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Holds one slot per current constant, so indexing with the ordinal of any value from
        // values() stays in range.
        $SwitchMap$com$zto$main$StationFragment$StationType = new int[StationFragment.StationType.values().length];
        try {
            // Separate try blocks let a constant that is absent at run time fail alone with
            // NoSuchFieldError, which leaves its slot at 0 and still fills the later slots.
            $SwitchMap$com$zto$main$StationFragment$StationType[StationFragment.StationType.PARK.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zto$main$StationFragment$StationType[StationFragment.StationType.BUILDING.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zto$main$StationFragment$StationType[StationFragment.StationType.FLOOR.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$zto$main$StationFragment$StationType[StationFragment.StationType.ROOM.ordinal()] = 4;
        }
        catch(NoSuchFieldError ignored) {
        }
    }
}
