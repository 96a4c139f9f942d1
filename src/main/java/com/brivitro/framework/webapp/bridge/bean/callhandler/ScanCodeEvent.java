package com.brivitro.framework.webapp.bridge.bean.callhandler;

/**
 * The page's command to the continuous scan screen: 0 start delivering codes, 1 stop, 2 close.
 */
public class ScanCodeEvent {
    public final int type;

    public ScanCodeEvent(int type) {
        this.type = type;
    }
}
