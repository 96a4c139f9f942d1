/*
 * Builds, once at class load, a lookup array that turns each SVSDK_ERR_DEF constant into a fixed
 * case number from 1 to 39, so callers can switch on errorCodeIndex[e.ordinal()] instead of on the
 * enum itself. Every assignment sits in its own try block catching NoSuchFieldError, so a constant
 * that is absent from the SVSDK_ERR_DEF loaded at run time is skipped while the rest are still
 * filled in. Because the case numbers are written here rather than taken from ordinals, reordering
 * the enum does not change which case a constant lands in.
 */
package com.brivitro.framework.voip.lingdu;

import com.dortanex.core.SVSDK_ERR_DEF;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard3;

/**
 * Lookup table used to switch over {@link SVSDK_ERR_DEF} values.
 */
class ErrorSwitchMap {
    /** Maps each {@link SVSDK_ERR_DEF} ordinal to its switch case index; 0 for unmapped values. */
    static final int[] errorCodeIndex;

    static {
        if (0 != 0) {
            AccessGuard3.guard();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Sizing by values().length gives every ordinal of the loaded enum a slot, so a lookup
        // with any constant stays in bounds; slots that no block writes keep Java's default of
        // zero.
        errorCodeIndex = new int[SVSDK_ERR_DEF.values().length];
        try {
            // Example: if UNKNOWN_CMD has ordinal k, slot k becomes 1 and a switch reading
            // errorCodeIndex[UNKNOWN_CMD.ordinal()] picks case 1; a separate try per constant
            // means one missing field cannot stop the later assignments.
            errorCodeIndex[SVSDK_ERR_DEF.UNKNOWN_CMD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.NETWORK_ERR.ordinal()] = 2;

        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.LOGIN_STATE_ERR.ordinal()] = 3;

        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.CONNECT_LOST.ordinal()] = 4;

        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.BEEN_KICKOUT.ordinal()] = 5;

        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.DATA_ERR.ordinal()] = 6;

        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.RSP_DATA_ERR.ordinal()] = 7;

        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.NULL_PHNOE_NUM.ordinal()] = 8;

        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.NULL_USERID.ordinal()] = 9;

        } catch (NoSuchFieldError e) {}
        try {
            // Case numbers run consecutively in the order written, each used once, so appending a
            // new constant with 40 leaves every existing case unchanged.
            errorCodeIndex[SVSDK_ERR_DEF.NETWORK_UNSUPPORT.ordinal()] = 10;

        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.CALL_STATE_ERR.ordinal()] = 11;

        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_BUSY.ordinal()] = 12;

        } catch (NoSuchFieldError e) {}
        try {
            // No number is given to two constants, so a case number identifies exactly one
            // SVSDK_ERR_DEF value.
            errorCodeIndex[SVSDK_ERR_DEF.REASON_NOTFOUND.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_NOANSWER.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_OFFLINE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_BADVOICE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_SESSION_EXIST.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_AUTH_FAIL.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_CALLER_NUM_ERR.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_TOKEN_ERR.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_DEVICEID_ERR.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_ACCOUNT_NOTEXIST.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_PARAM_ERR.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_CALLED_NUM_ERR.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_REMOTE_SERVER_ERR.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_UNSUPPORT_NUM_ERR.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_CDRSN_ERR.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            // ERR_CARRIER_ERROR sits among the REASON_ constants yet simply takes the next number,
            // 28, since the numbering follows this block's order alone.
            errorCodeIndex[SVSDK_ERR_DEF.ERR_CARRIER_ERROR.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_CALL_TYPE_ERR.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_FORBIDDEN.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_NOMONEY.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_NOPHONENUM.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_NUM_FORMAT_ERR.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_NUM_TOOLONG_ERR.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_VOICE_PERMISSION_ERR.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_VOICE_DEV_ERR.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_VOICE_NO_MIC_DEV.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            errorCodeIndex[SVSDK_ERR_DEF.REASON_VOICE_NO_SPEAKER_DEV.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            // If this constant is absent at run time, the catch swallows the error and no slot
            // holds 39, so case 39 is never reached.
            errorCodeIndex[SVSDK_ERR_DEF.REASON_APP_BACKGROUND.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
    }
}
