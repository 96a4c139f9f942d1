package com.brivitro.framework.voip.lingdu;

/**
 * What the apply-call-out route grants: the call's serial number and token for the call SDK, and its escape settings.
 */
public class LingduCallResult {
    private String sn;
    private String token;
    private boolean supportEscapeCall;
    private String extValues;
    private String localEscapeCodes;

    public String getSn() {
        return sn;
    }

    public String getToken() {
        return token;
    }

    public boolean isSupportEscapeCall() {
        return supportEscapeCall;
    }

    public String getExtValues() {
        return extValues;
    }

    public String getLocalEscapeCodes() {
        return localEscapeCodes;
    }
}
