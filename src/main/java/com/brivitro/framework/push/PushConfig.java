package com.brivitro.framework.push;

import android.content.Context;

/**
 * The push settings: the app's name and key at the push server, the vendor channel's brand and
 * token once it has one, which channels are on, and the context the push code works in.
 */
public class PushConfig {

    private static final PushConfig INSTANCE = new PushConfig();

    public static String appName;
    public static String appKey;
    /** Brand of the vendor channel that gave a token, that token, and what else it sent. */
    public static String BRAND = "";
    public static String BRAND_REG_ID = "";
    public static String BRAND_EXTRA = "";

    private Context context;
    private String userId;
    private String clientId;
    private boolean mqttEnabled;
    private boolean vivoEnabled;
    private boolean oppoEnabled;
    private boolean jpushEnabled;

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getUserId() {
        return userId;
    }

    public String getClientId() {
        return clientId;
    }

    /** The token the vendor channel gave this device ("" before it has one). */
    public String getPushToken() {
        return BRAND_REG_ID;
    }

    public boolean isMqttEnabled() {
        return mqttEnabled;
    }

    public boolean isVivoEnabled() {
        return vivoEnabled;
    }

    public boolean isOppoEnabled() {
        return oppoEnabled;
    }

    public boolean isJpushEnabled() {
        return jpushEnabled;
    }
}
