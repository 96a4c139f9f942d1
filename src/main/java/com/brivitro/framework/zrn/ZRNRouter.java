package com.brivitro.framework.zrn;

import android.net.Uri;
import android.os.Bundle;

import com.brivitro.router.RouterCallback;
import com.brivitro.router.ZRouter;
import com.brivitro.router.ZRouterClient;

import java.util.HashMap;
import java.util.Map;

/**
 * How React Native pages open other pages: through the app's router, with extra query values,
 * native params and the method the opened page calls back.
 */
public final class ZRNRouter {
    private static final ZRNRouter INSTANCE = new ZRNRouter();

    private ZRNRouter() {
    }

    public static ZRNRouter getInstance() {
        return INSTANCE;
    }

    public boolean open(String url) {
        return ZRouter.open(url);
    }

    /**
     * Adds the queries to the url, hands the params to the opened page and tells the callback
     * whether the router opened it. transitionAnim is kept for the page animation the router may
     * apply (none is set here).
     */
    public boolean open(String url, Map<String, String> queries, Bundle params, int[] transitionAnim,
                        RouterCallback callback, String... callbackMethods) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (queries != null) {
            for (Map.Entry<String, String> query : queries.entrySet()) {
                builder.appendQueryParameter(query.getKey(), query.getValue());
            }
        }
        String target = builder.build().toString();
        if (callback != null && callback.beforeOpen(target)) {
            return false;
        }
        Map<String, Object> nativeParams = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                nativeParams.put(key, params.get(key));
            }
        }
        ZRouterClient client = new ZRouterClient.Builder()
                .params(nativeParams)
                .activityCallBack(callbackMethods)
                .build();
        boolean opened = ZRouter.open(target, client);
        if (callback != null) {
            if (opened) {
                callback.afterOpen(target);
            } else {
                callback.notFound(target);
            }
        }
        return opened;
    }
}
