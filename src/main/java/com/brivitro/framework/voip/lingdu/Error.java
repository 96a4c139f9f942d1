/*
 * Turns a call SDK error into the id of a string resource. The error's ordinal indexes
 * ErrorSwitchMap.errorCodeIndex, and the number found there picks one of 39 texts, or the
 * unknown-error text when it matches none. The result is an id, not text, so callers still resolve
 * it through a Context.
 */
package com.brivitro.framework.voip.lingdu;

import com.brivitro.framework.voip.R;
import com.dortanex.core.SVSDK_ERR_DEF;

/**
 * The text of each call SDK error, by the case numbers of ErrorSwitchMap.
 */
public class Error {

    /**
     * error must be non-null, since ordinal() is called on it before any case is checked.
     */
    public static int getStrId(SVSDK_ERR_DEF error) {
        // The switch is on the looked-up number, not on the ordinal itself. For example, an error
        // whose ordinal maps to 12 returns voip_err_busy, whatever its position in SVSDK_ERR_DEF.
        switch (ErrorSwitchMap.errorCodeIndex[error.ordinal()]) {
            // The cases run without gaps from 1 to 39, with one text each.
            case 1:
                return R.string.voip_err_unknown_cmd;
            case 2:
                return R.string.voip_err_network;
            case 3:
                return R.string.voip_err_login_state;
            case 4:
                return R.string.voip_err_connect_lost;
            case 5:
                return R.string.voip_err_kickout;
            case 6:
                return R.string.voip_err_data;
            case 7:
                return R.string.voip_err_rsp_data;
            case 8:
                return R.string.voip_err_null_phone;
            case 9:
                return R.string.voip_err_null_user;
            case 10:
                return R.string.voip_err_network_unsupport;
            case 11:
                return R.string.voip_err_call_state;
            case 12:
                return R.string.voip_err_busy;
            case 13:
                return R.string.voip_err_not_found;
            case 14:
                return R.string.voip_err_no_answer;
            case 15:
                return R.string.voip_err_offline;
            case 16:
                return R.string.voip_err_bad_voice;
            case 17:
                return R.string.voip_err_session_exist;
            case 18:
                return R.string.voip_err_auth_fail;
            case 19:
                return R.string.voip_err_caller_num;
            case 20:
                return R.string.voip_err_token;
            case 21:
                return R.string.voip_err_device_id;
            case 22:
                return R.string.voip_err_account_not_exist;
            case 23:
                return R.string.voip_err_param;
            case 24:
                return R.string.voip_err_called_num;
            case 25:
                return R.string.voip_err_remote_server;
            case 26:
                return R.string.voip_err_unsupport_num;
            case 27:
                return R.string.voip_err_cdr_sn;
            case 28:
                return R.string.voip_err_carrier;
            case 29:
                return R.string.voip_err_call_type;
            case 30:
                return R.string.voip_err_forbidden;
            case 31:
                return R.string.voip_err_no_money;
            case 32:
                return R.string.voip_err_no_phone_num;
            case 33:
                return R.string.voip_err_num_format;
            case 34:
                return R.string.voip_err_num_too_long;
            case 35:
                return R.string.voip_err_voice_permission;
            case 36:
                return R.string.voip_err_voice_dev;
            case 37:
                return R.string.voip_err_no_mic;
            case 38:
                return R.string.voip_err_no_speaker;
            case 39:
                return R.string.voip_err_app_background;
            // Any number outside 1 to 39, including 0 or a negative, falls here and gives the
            // unknown-error text instead of an exception.
            default:
                return R.string.voip_err_unknown;
        }
    }
}
