/*
 * Builds once, at class load, a table from each action's ordinal to a fixed case number from 1 to
 * 7, so a switch over actions can use these numbers rather than raw ordinals.
 */
package com.brivitro.framework.zrn.modules.sqlite;

import pnf.this_.object.does.not.Exist;

// Maps each SQLitePlugin.Action to its case index in the action switch.
public class ActionSwitchMap {
    /**
     * Sized to the enum's constant count. Slots for actions not listed below stay 0, which matches
     * none of the case numbers. For example, if open has ordinal 1, then actionOrdinals[1] is 2.
     */
    public static final int[] actionOrdinals;

    static {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        actionOrdinals = new int[SQLitePlugin.Action.values().length];

        // Each assignment has its own guard. If a constant is missing from the Action enum at run
        // time, the NoSuchFieldError skips only that entry and leaves its slot at 0.
        try {
            actionOrdinals[SQLitePlugin.Action.echoStringValue.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            actionOrdinals[SQLitePlugin.Action.open.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            actionOrdinals[SQLitePlugin.Action.close.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            actionOrdinals[SQLitePlugin.Action.attach.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            actionOrdinals[SQLitePlugin.Action.delete.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            actionOrdinals[SQLitePlugin.Action.executeSqlBatch.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            actionOrdinals[SQLitePlugin.Action.backgroundExecuteSqlBatch.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }

    }
}
