package com.brivitro.framework.idcard;

/**
 * State of an ID-card scan: the scan SDK's app key the app was given, and who hears the scanned card (one scan at a
 * time; IDCardEmptyActivity clears it after answering).
 */
public final class LegoJSBundleManager {
    private static final LegoJSBundleManager INSTANCE = new LegoJSBundleManager();

    public String appKey;
    public Callback callback;

    private LegoJSBundleManager() {
    }

    public static LegoJSBundleManager getInstance() {
        return INSTANCE;
    }

    public interface Callback {
        void onSuccess(IDCardBean card);

        void onError(int code, String message);
    }
}
