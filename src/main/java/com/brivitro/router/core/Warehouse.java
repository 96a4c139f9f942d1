/*
 * A static store shared by the whole process. It holds route entries by route key, provider
 * instances by url, the ordered list of global interceptors and one not-found listener. Every
 * caller reads and writes the same tables for as long as the process lives.
 */
package com.brivitro.router.core;

import com.brivitro.router.GlobalRouterFoundListener;
import com.brivitro.router.GlobalRouterIntercept;
import com.brivitro.router.annotation.RouterMeat;
import com.brivitro.router.facade.IProvider;
import com.brivitro.router.log.ZRouterLogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The router's storage: the route table, provider instances, global interceptors and the not-found listener.
 */
public class Warehouse {

    /**
     * Keyed by the route key that RouterUtil.resolveRouter makes (no query part). ZRouter.isExist
     * and asFragment look entries up by that key.
     */
    public static final HashMap<String, RouterMeat> routers = new HashMap<>();

    private static final Map<String, IProvider> providers = new HashMap<>();
    private static final List<GlobalRouterIntercept> globalPageIntercepts = new ArrayList<>();
    private static GlobalRouterFoundListener globalRouterFoundListener;
    private static ZRouterLogInterface routerLogInterface;

    public static RouterMeat routerMeat(String path) {
        // A null path returns null at once, without looking up the null key.
        return path == null ? null : routers.get(path);
    }

    /**
     * Returns the live list, so any change made through it changes what every later route sees.
     */
    public static List<GlobalRouterIntercept> getGlobalPageIntercepts() {
        return globalPageIntercepts;
    }

    public static void addGlobalPageIntercept(GlobalRouterIntercept intercept) {
        globalPageIntercepts.add(intercept);
    }

    public static GlobalRouterFoundListener getGlobalRouterFoundListener() {
        return globalRouterFoundListener;
    }

    public static void setGlobalRouterFoundListener(GlobalRouterFoundListener listener) {
        globalRouterFoundListener = listener;
    }

    public static IProvider getProviderInstance(String url) {
        return providers.get(url);
    }

    /**
     * A second provider for the same url replaces the first.
     */
    public static void addProviderInstance(String url, IProvider provider) {
        providers.put(url, provider);
    }

    public static ZRouterLogInterface getRouterLogInterface() {
        return routerLogInterface;
    }
}
