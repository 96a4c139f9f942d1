package com.brivitro.framework.voip;

import com.brivitro.framework.voip.model.PhoneNumberRegionResult;

/**
 * The VoIP module's entry: holds the business unit and its password that sign the requests, and the listeners of a
 * call.
 */
public class VoipManager {

    private static final VoipManager INSTANCE = new VoipManager();

    private String mBu;
    private String mPassword;

    public static VoipManager getInstance() {
        return INSTANCE;
    }

    public String getmBu() {
        return mBu;
    }

    public String getmPassword() {
        return mPassword;
    }

    /** Answer of the apply-call-out request. */
    public interface VerifyUsageListener {
        void onEnableUse(VoipCallBean bean);

        void onNoBalance(String msg);

        void onError(String code, String msg);
    }

    /** Answer of the number-region request. */
    public interface PhoneNumberRegionListener {
        void onSuccess(PhoneNumberRegionResult result);

        void onError(String code, String msg);
    }
}
