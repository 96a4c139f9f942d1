/*
 * Maps the ordinals of three RecordInfo enums (event type, record source and stream type) to case
 * numbers starting at 1. Switches on these numbers keep working if the enum constants are
 * reordered. All three tables are built once in the static initializer when the class loads.
 */
package com.android.business.adapter.recordexp;

import com.android.business.entity.RecordInfo;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

class RecordInfoSwitchMap {
    static final int[] recordEventTypeCases;
    static final int[] recordResourceCases;
    static final int[] streamTypeCases;

    static {
        if (0 != 0) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Event types take cases 1 to 5, with All as 1. Any other constant keeps 0.
        recordEventTypeCases = new int[RecordInfo.RecordEventType.values().length];
        try {
            // Each store is wrapped alone, so a NoSuchFieldError for a missing constant skips only
            // that entry.
            recordEventTypeCases[RecordInfo.RecordEventType.All.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            recordEventTypeCases[RecordInfo.RecordEventType.Manual.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            recordEventTypeCases[RecordInfo.RecordEventType.Alarm.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            recordEventTypeCases[RecordInfo.RecordEventType.Motion_Detect.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            recordEventTypeCases[RecordInfo.RecordEventType.Normal.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        // Record sources All, Device and Platform take cases 1, 2 and 3.
        recordResourceCases = new int[RecordInfo.RecordResource.values().length];
        try {
            recordResourceCases[RecordInfo.RecordResource.All.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            recordResourceCases[RecordInfo.RecordResource.Device.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            recordResourceCases[RecordInfo.RecordResource.Platform.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Stream types All_Type, Main_Type and Assist_Type take cases 1, 2 and 3, mirroring the
        // order of the other two tables.
        streamTypeCases = new int[RecordInfo.StreamType.values().length];
        try {
            streamTypeCases[RecordInfo.StreamType.All_Type.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            streamTypeCases[RecordInfo.StreamType.Main_Type.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            streamTypeCases[RecordInfo.StreamType.Assist_Type.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
