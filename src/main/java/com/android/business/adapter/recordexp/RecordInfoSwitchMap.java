package com.android.business.adapter.recordexp;

import com.android.business.entity.RecordInfo;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

/**
 * Holds three separate ordinal-to-case tables, one per RecordInfo enum. A slot left at 0 matches
 * no case, so the switch falls to its default branch.
 */
class RecordInfoSwitchMap {
    static final int[] $SwitchMap$com$android$business$entity$RecordInfo$RecordEventType;
    static final int[] $SwitchMap$com$android$business$entity$RecordInfo$RecordResource;
    static final int[] $SwitchMap$com$android$business$entity$RecordInfo$StreamType;

    static {
        if (0 != 0) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Each table is sized from its own enum's values() when the class loads, so a constant
        // added later gets a slot that stays 0.
        $SwitchMap$com$android$business$entity$RecordInfo$RecordEventType = new int[RecordInfo.RecordEventType.values().length];
        try {
            // Per-entry try blocks mean a constant missing at run time leaves only its own slot at
            // 0. The other slots and tables are still filled.
            $SwitchMap$com$android$business$entity$RecordInfo$RecordEventType[RecordInfo.RecordEventType.All.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$android$business$entity$RecordInfo$RecordEventType[RecordInfo.RecordEventType.Manual.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$android$business$entity$RecordInfo$RecordEventType[RecordInfo.RecordEventType.Alarm.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$android$business$entity$RecordInfo$RecordEventType[RecordInfo.RecordEventType.Motion_Detect.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$android$business$entity$RecordInfo$RecordEventType[RecordInfo.RecordEventType.Normal.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        // Case numbers restart at 1 in every table. RecordResource.Device is 2, just as
        // RecordEventType.Manual is, and the tables are never mixed.
        $SwitchMap$com$android$business$entity$RecordInfo$RecordResource = new int[RecordInfo.RecordResource.values().length];
        try {
            $SwitchMap$com$android$business$entity$RecordInfo$RecordResource[RecordInfo.RecordResource.All.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$android$business$entity$RecordInfo$RecordResource[RecordInfo.RecordResource.Device.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$android$business$entity$RecordInfo$RecordResource[RecordInfo.RecordResource.Platform.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$android$business$entity$RecordInfo$StreamType = new int[RecordInfo.StreamType.values().length];
        try {
            $SwitchMap$com$android$business$entity$RecordInfo$StreamType[RecordInfo.StreamType.All_Type.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$android$business$entity$RecordInfo$StreamType[RecordInfo.StreamType.Main_Type.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$android$business$entity$RecordInfo$StreamType[RecordInfo.StreamType.Assist_Type.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
