package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

/** The old portal's first reply: the device's address, or an error. */
@Keep
public class WifiBean {
    public String error;
    public String userIp;
}
