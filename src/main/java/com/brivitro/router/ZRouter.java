package com.brivitro.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brivitro.router.core.Warehouse;
import com.brivitro.router.log.IRouterLogger;
import com.brivitro.router.util.RouterUtil;

import java.util.Map;

/**
 * <p>ZR: 路由入口，ZRouterManager 的静态门面
 */
public final class ZRouter {

    public static IRouterLogger logger = ZRouterManager.logger;

    private ZRouter() {
    }

    public static boolean init(Application application) {
        return ZRouterManager.init(application);
    }

    public static boolean debuggable() {
        return ZRouterManager.debuggable();
    }

    public static boolean open(String url) {
        return open(url, null);
    }

    public static boolean open(String url, ZRouterClient client) {
        return ZRouterManager.getInstance().open(url, client);
    }

    /** The fragment registered for the url (its query values as arguments), or null. */
    public static <T> T asFragment(String url) {
        Bundle bundle = new Bundle();
        Map<String, String> params = RouterUtil.resolveParams(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        RouterFragmentRequest request = new RouterFragmentRequest();
        request.path = url;
        request.params = params;
        bundle.putParcelable("ROUTER_REQUEST_KEY", request);
        return ZRouterManager.getInstance().findFragment(RouterUtil.resolveRouter(url), bundle);
    }

    public static boolean isExist(String url) {
        return Warehouse.routerMeat(RouterUtil.resolveRouter(url)) != null;
    }

    /** Calls the method marked {@link RouterActivityCallBack} on the page that opened the current one. */
    public static boolean callBack(String methodName, Object... params) {
        return ZRouterManager.getInstance().callBack(methodName, params);
    }

    /**
     * Closes a routed page with the closing animation it was opened with (_ENCORE_ANIM). Pages call it from their own
     * finish() after super.finish(), so a page already finishing is not finished again.
     */
    public static void finish(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
        int[] anim = activity.getIntent() != null ? activity.getIntent().getIntArrayExtra("_ENCORE_ANIM") : null;
        if (anim != null && anim.length == 2) {
            activity.overridePendingTransition(anim[0], anim[1]);
        }
    }
}
