/*
 * Registers the ZRNFont bridge module, whose three icon-font queries return only empty values: an
 * empty map for the maps and an empty string for the default family.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.zrn.ZRNLogger;

public class RNFont extends LegoRNJavaModule {

    public RNFont(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNFont";
    }

    /**
     * Blocking synchronous methods hand their return value straight to the JavaScript caller
     * instead of through a callback.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getAllIconFontMaps() {
        ZRNLogger.log("RNFont, getAllIconFontMaps");
        return Arguments.createMap();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDefaultIconFontFamily() {
        ZRNLogger.log("RNFont, getDefaultIconFontFamily");
        return "";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getIconFontMap(String name) {
        ZRNLogger.log("RNFont, getIconFontMap fontName=" + name);
        return Arguments.createMap();
    }
}
