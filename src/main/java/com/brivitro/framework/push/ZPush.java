package com.brivitro.framework.push;

import android.app.Application;

import java.util.Collections;

import qd.PushRegisterListener;

/**
 * The push SDK's entry for the app (PushHelper is package-private): sets up the push settings and the helper (the
 * phone's vendor channel and the default push), and registers the signed-in user's device at the push server.
 */
public final class ZPush {

    private static volatile PushHelper helper;

    private ZPush() {
    }

    /** The push settings' context and app name, then the helper: on a Xiaomi phone its channel registers. */
    public static void init(Application application, String appName) {
        PushConfig.getInstance().setContext(application);
        PushConfig.appName = appName;
        helper = new PushHelper(application, false);
    }

    /** Registers this device for the user at the push server; a failed attempt is tried again a minute later. */
    public static void register(String userId) {
        helper.register(Collections.emptyList(), new PushRegisterListener() {
            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public void onSuccess(String registerId) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
