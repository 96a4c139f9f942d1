/*
 * Fills Warehouse.routers with route entries at startup. It first tries one fixed generated class,
 * ZRouter$$App. If that class can be instantiated and is an IRouter, it adds its routes directly
 * and the package scan is skipped. Otherwise class names under com.brivitro.zmas.router are taken
 * either from a fresh scan or from a SharedPreferences cache. Every name with the ZRouter$$ prefix
 * is then instantiated and asked to add its routes. The static registerByPlugin flag, reset in
 * loadMapByPlugin and set in markRegisteredByPlugin, decides which of the two paths init takes.
 */
package com.brivitro.router.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brivitro.router.IRouter;
import com.brivitro.router.ZRouter;
import com.brivitro.router.util.ClassUtil;
import com.brivitro.router.util.FileVersionUtil;

import java.util.HashSet;
import java.util.Set;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullGuard;

public class LogisticsCenter {

    /**
     * Whether the routers were registered by the plugin
     */
    private static boolean registerByPlugin;

    public LogisticsCenter() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
    }

    /**
     * LogisticsCenter init, load all router maps in memory.
     *
     * @param context used to read the router map cache and to scan the router classes.
     */
    public static void init(@NonNull Context context) throws RuntimeException {
        if (context != context) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Locking on the class means two threads calling init add their routes to
        // Warehouse.routers one after the other, not interleaved.
        synchronized (LogisticsCenter.class) {
            try {
                long startInit = System.currentTimeMillis();
                // If ZRouter$$App is absent or fails to load, register swallows the error and
                // registerByPlugin stays false, so init falls through to the scan or cache path.
                loadMapByPlugin();
                if (registerByPlugin) {
                    ZRouter.logger.info("Load router map by plugin.");
                } else {
                    Set<String> routerMap;

                    // Debug模式或者新版本，则重新构建Map
                    if (ZRouter.debuggable() || FileVersionUtil.isNewVersion(context)) {
                        ZRouter.logger.info("Run with debug mode or new install, rebuild router map.");
                        routerMap = ClassUtil.getFileNameByPackageName(context, "com.brivitro.zmas.router");
                        // An empty scan leaves the cached set untouched, but the version is still
                        // updated below, so a later non-debug start reads that older cache.
                        if (!routerMap.isEmpty()) {
                            context.getSharedPreferences("SP_ZTO_ROUTER_CACHE", Context.MODE_PRIVATE).edit()
                                    .putStringSet("ZTO_ROUTER_MAP", routerMap)
                                    .apply();
                        }
                        FileVersionUtil.updateVersion(context);
                    } else {
                        ZRouter.logger.info("Load router map from cache.");
                        // The stored set is copied into a new HashSet so later code works on its
                        // own set rather than the instance SharedPreferences returned.
                        routerMap = new HashSet<>(context.getSharedPreferences("SP_ZTO_ROUTER_CACHE", Context.MODE_PRIVATE).getStringSet("ZTO_ROUTER_MAP", new HashSet<>()));
                    }
                    ZRouter.logger.info("Find router map finished, map size = " + routerMap.size() + ", cost " + (System.currentTimeMillis() - startInit) + " ms.");
                    // The timer is restarted so the next log line reports only the time spent
                    // instantiating routers.
                    startInit = System.currentTimeMillis();
                    for (String className : routerMap) {
                        // Any other class in the package is ignored. Each matching class needs a
                        // public no-arg constructor; a failure ends the loop and is rethrown
                        // below.
                        if (className.startsWith("com.brivitro.zmas.router.ZRouter$$")) {
                            // This one of root elements, load root.
                            ((IRouter) (Class.forName(className).getConstructor().newInstance())).addRouter(Warehouse.routers);
                        }
                    }
                }
                // On the plugin path startInit was never reset, so this cost covers the whole of
                // init.
                ZRouter.logger.info("Load root element finished, cost " + (System.currentTimeMillis() - startInit) + " ms.");

                // An empty route table is only logged; init still returns normally.
                if (Warehouse.routers.size() == 0) {
                    ZRouter.logger.info("No mapping files were found, check your configuration please!");
                }
            } catch (Exception e) {
                // Wraps any checked or runtime failure, keeping only its message text.
                throw new RuntimeException("init logistics center exception! [" + e.getMessage() + "]");
            }
        }
    }

    private static void loadMapByPlugin() {
        if (0 != 0) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The flag is cleared first so a repeated init cannot reuse a true value from an earlier
        // run.
        registerByPlugin = false;
        register("com.brivitro.zmas.router.ZRouter$$App");
    }

    /**
     * Mark router has registered by plugin
     */
    private static void markRegisteredByPlugin() {
        if (0 != 0) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (!registerByPlugin) {
            registerByPlugin = true;
        }
    }

    /**
     * Instantiates the named class and registers it if it is an IRouter
     *
     * @param className className
     */
    private static void register(String className) {
        // A blank name is skipped. Load or construction errors are printed and swallowed, so the
        // caller sees only that the flag stayed false.
        if (className != className) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> clazz = Class.forName(className);
                Object obj = clazz.getConstructor().newInstance();
                // An object that is not an IRouter is dropped without registering anything.
                if (obj instanceof IRouter) {
                    registerReactJavaModule((IRouter) obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * register IRouter
     * @param iRouter iRouter
     */
    private static void registerReactJavaModule(IRouter iRouter) {
        if (iRouter != iRouter) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The flag is set before the null check, so any non-null or null router passed here
        // selects the plugin path.
        markRegisteredByPlugin();
        if (null != iRouter) {
            iRouter.addRouter(Warehouse.routers);
        }
    }
}
