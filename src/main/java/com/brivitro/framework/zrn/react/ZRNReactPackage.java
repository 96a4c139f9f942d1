/*
 * Builds React Native's native-module and view-manager lists by reflection from the class names in
 * LegoReactProcessor.reactJavaModules. Both methods walk the same names, and each class lands in
 * whichever list its type matches. A class that fails to load or construct is logged and skipped,
 * so one bad name never stops the rest.
 */
package com.brivitro.framework.zrn.react;

import androidx.annotation.NonNull;

import com.brivitro.framework.zrn.ZRNLogger;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The package the container registers with React Native: the modules and view managers
 * {@link LegoReactProcessor} loaded. Modules take the ReactApplicationContext, view managers
 * nothing.
 */
public class ZRNReactPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // The loop iterates over a copy, so changes to the shared list during this loop do not
        // affect it.
        for (String name : new ArrayList<>(LegoReactProcessor.reactJavaModules)) {
            try {
                Class<?> cls = Class.forName(name);
                if (NativeModule.class.isAssignableFrom(cls)) {
                    // This needs a public constructor that takes ReactApplicationContext. Without
                    // one, getConstructor throws, and the class is logged and left out.
                    modules.add((NativeModule) cls.getConstructor(ReactApplicationContext.class).newInstance(reactContext));
                }
            } catch (Exception e) {
                ZRNLogger.error("ZRNReactPackage, create module failed class=" + name + " " + e);
            }
        }
        return modules;
    }

    @NonNull
    @Override
    @SuppressWarnings("rawtypes")
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        for (String name : new ArrayList<>(LegoReactProcessor.reactJavaModules)) {
            try {
                Class<?> cls = Class.forName(name);
                if (ViewManager.class.isAssignableFrom(cls)) {
                    // View managers need a public no-argument constructor, and a class that is
                    // neither type is passed over without a log line.
                    managers.add((ViewManager) cls.getConstructor().newInstance());
                }
            } catch (Exception e) {
                ZRNLogger.error("ZRNReactPackage, create view manager failed class=" + name + " " + e);
            }
        }
        return managers;
    }
}
