/*
 * Builds a table from each PtzOperation constant's ordinal to a fixed case number from 1 to 14.
 * Code can then switch on these numbers instead of on raw ordinals, which change if the enum is
 * reordered. The table is filled once, in the static initializer, when the class is first loaded.
 */
package com.android.business.adapter.ptzexp;

import com.android.business.entity.ChannelInfo;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

class PtzOperationSwitchMap {
    /**
     * Indexed by ordinal. An entry left at 0 marks a constant with no case number, which a switch
     * on the value sends to its default branch.
     */
    static final int[] ptzOperationCases;

    static {
        if (0 != 0) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Sized from values().length so every constant present at run time has a slot, including
        // any that receive no case number below.
        ptzOperationCases = new int[ChannelInfo.PtzOperation.values().length];
        try {
            // Each store sits in its own try, so a constant missing from the enum at run time
            // throws NoSuchFieldError for that entry alone and the rest are still filled. For
            // example, if up has ordinal 0, index 0 holds 1.
            ptzOperationCases[ChannelInfo.PtzOperation.up.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ptzOperationCases[ChannelInfo.PtzOperation.down.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ptzOperationCases[ChannelInfo.PtzOperation.left.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ptzOperationCases[ChannelInfo.PtzOperation.right.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ptzOperationCases[ChannelInfo.PtzOperation.leftUp.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ptzOperationCases[ChannelInfo.PtzOperation.leftDown.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ptzOperationCases[ChannelInfo.PtzOperation.rightUp.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ptzOperationCases[ChannelInfo.PtzOperation.rightDown.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The zoom, focus and aperture increases take 9 to 11 and their decreases take 12 to
            // 14, so each matching pair is 3 apart.
            ptzOperationCases[ChannelInfo.PtzOperation.zoomAdd.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ptzOperationCases[ChannelInfo.PtzOperation.focusAdd.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ptzOperationCases[ChannelInfo.PtzOperation.apertureAdd.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ptzOperationCases[ChannelInfo.PtzOperation.zoomReduce.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ptzOperationCases[ChannelInfo.PtzOperation.focusReduce.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ptzOperationCases[ChannelInfo.PtzOperation.apertureReduce.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
