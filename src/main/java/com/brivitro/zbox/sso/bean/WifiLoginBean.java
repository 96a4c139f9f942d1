package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

/** The portal's sign-in reply: result ("success") and a message. */
@Keep
public class WifiLoginBean {
    public Data data;

    @Keep
    public static class Data {
        public String result;
        public String message;
    }
}
