/*
 * Collects React Java module entries into one shared static list. First it tries a fixed generated
 * registry class. If that class does not load or is not a ReactJavaModule, it falls back to class
 * names. In debug builds or on a new version these names come from scanning a package and are
 * saved to preferences; otherwise they are read back from preferences. Each matching class is
 * instantiated and asked to load its entries. The registerByPlugin flag must be set by
 * loadMapByPlugin before init reads it.
 */
package com.brivitro.framework.zrn.react;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brivitro.framework.zrn.ZRN;
import com.brivitro.framework.zrn.ZRNLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import pnf.this_.object.does.not.Exist;
import reactmodule.ReactJavaModule;
import scanner.ModuleClassScanner;
import scanner.ModuleMapCache;

@Keep
public class LegoReactProcessor {

    /**
     * Set only through registerReactJavaModule, which runs only when the fixed registry class
     * loads and is a ReactJavaModule. init reads it to choose between that class and the scan.
     */
    private static boolean registerByPlugin;
    /**
     * Filled by ReactJavaModule.loadInto calls from either path in init. init logs a warning when
     * it is still empty afterwards.
     */
    public static final ArrayList<String> reactJavaModules;

    static {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        reactJavaModules = new ArrayList<>();
    }

    public LegoReactProcessor() {
        Exist.started();
    }

    /**
     * Holds the class lock for the whole lookup, so two callers cannot fill reactJavaModules at
     * the same time. Any exception from scanning, preferences or reflection is rethrown as a
     * RuntimeException that carries only the message.
     */
    public static void init(@NonNull Context context) throws RuntimeException {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        synchronized (LegoReactProcessor.class) {
            try {
                long startTime = System.currentTimeMillis();

                Set<String> classFileNames;
                // Must run first. It clears registerByPlugin and sets it again only if the fixed
                // class registers, so the branch below sees the result of this call.
                loadMapByPlugin();
                if (registerByPlugin) {
                    ZRNLogger.info("LegoReactProcessor, Load map by com.brivitro.framework.zrn plugin.");
                } else {

                    // Rescans in debug builds or when ModuleMapCache reports a new version;
                    // otherwise reuses the names saved by an earlier scan.
                    if (ZRN.INSTANCE.isDebug() || ModuleMapCache.isNewVersion(context)) {
                        ZRNLogger.info("LegoReactProcessor, Run with debug mode or new install, rebuild map.");
                        classFileNames = ModuleClassScanner.getClassNames(context, "com.brivitro.framework.zrn.react.modules");
                        // An empty scan result is not saved, which leaves any set saved earlier in
                        // place, but the version is still updated.
                        if (!classFileNames.isEmpty()) {
                            context.getSharedPreferences("SP_ZRN_CACHE", 0)
                                    .edit()
                                    .putStringSet("REACT_MAP", classFileNames)
                                    .apply();
                        }
                        ModuleMapCache.updateVersion(context);
                    } else {
                        ZRNLogger.info("LegoReactProcessor, Load map from cache.");
                        // Copied into a separate HashSet instead of keeping the set returned by
                        // getStringSet. With no saved key, the default empty set gives zero
                        // modules.
                        classFileNames = new HashSet<>(
                                context.getSharedPreferences("SP_ZRN_CACHE", 0)
                                        .getStringSet("REACT_MAP", new HashSet<>()));
                    }

                    ZRNLogger.info("LegoReactProcessor, Find map finished, map size = "
                            + classFileNames.size() + ", cost " + (System.currentTimeMillis() - startTime) + " ms.");

                    // Restarts the timer, so the next log on this path reports only the time spent
                    // instantiating modules.
                    startTime = System.currentTimeMillis();
                    for (String path : classFileNames) {
                        // Only names with the generated LegoJavaModule$$ prefix are loaded. Each
                        // needs a public no-argument constructor and must be a ReactJavaModule, or
                        // reflection or the cast throws and init fails.
                        if (path.startsWith("com.brivitro.framework.zrn.react.modules.LegoJavaModule$$")) {
                            ((ReactJavaModule) Class.forName(path).getConstructor().newInstance()).loadInto(reactJavaModules);
                        }
                    }
                }

                // On the plugin path startTime was never reset, so this figure covers the whole of
                // init.
                ZRNLogger.info("LegoReactProcessor, LoadInto list finished"
                        + ", cost " + (System.currentTimeMillis() - startTime) + " ms.");
                if (reactJavaModules.size() == 0) {
                    ZRNLogger.info("LegoReactProcessor, No mapping files were found, check your configuration please!");
                }
            } catch (Exception e) {
                throw new RuntimeException("LegoReactProcessor init exception! [" + e.getMessage() + "]");
            }
        }
    }

    /**
     * Clearing the flag before the attempt means a failed lookup of the fixed class sends init to
     * the scanning path.
     */
    private static void loadMapByPlugin() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        registerByPlugin = false;
        register("com.brivitro.framework.zrn.react.modules.LegoJavaModule$$ZRN");
    }

    private static void markRegisteredByPlugin() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (!registerByPlugin) {
            registerByPlugin = true;
        }
    }

    /**
     * Unlike init's scan loop, failures here are logged and swallowed. A missing class, a failing
     * constructor or a class of the wrong type only means nothing registers and registerByPlugin
     * stays false.
     */
    private static void register(String className) {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> clazz = Class.forName(className);
                Object obj = clazz.getConstructor().newInstance();
                if (obj instanceof ReactJavaModule) {
                    registerReactJavaModule((ReactJavaModule) obj);
                } else {
                    ZRNLogger.info("LegoReactProcessor, register failed class=" + className + " should implements IReactJavaModule");
                }
            } catch (Exception e) {
                ZRNLogger.error("LegoReactProcessor, register error class=" + className);
            }
        }
    }

    private static void registerReactJavaModule(ReactJavaModule module) {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Marks the plugin path as taken, then lets the module append its entries to the shared
        // list.
        markRegisteredByPlugin();
        if (module != null) {
            module.loadInto(reactJavaModules);
        }
    }

}
