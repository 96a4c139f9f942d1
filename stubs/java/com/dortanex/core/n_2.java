// Stands in for the LingDu VoIP call SDK (vendor, not served): the info of a call.
package com.dortanex.core;

public class n_2 {
    public final String sn;
    public final String calledNum;
    /** The call's state, kept current by the SDK. */
    public CALL_STATE a = CALL_STATE.IDLE;
    /** The caller's number of an incoming call. */
    public String c;

    public n_2(String sn, String calledNum) {
        this.sn = sn;
        this.calledNum = calledNum;
    }
}
