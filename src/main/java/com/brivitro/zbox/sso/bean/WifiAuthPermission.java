package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

/** The portal's answer whether a device address may sign in ("granted"), else why not. */
@Keep
public class WifiAuthPermission {
    public String status;
    public String error_message;
}
