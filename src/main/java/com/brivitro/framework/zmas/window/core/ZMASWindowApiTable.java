/*
 * Builds the window API table by hand: addApi makes one api call per API class, and api turns each
 * method spec into an "ApiName.method" key with an ApiMeat. The sync flag comes from reflection on
 * the named Java method, so a spec that names no public method of its class throws while the table
 * is being filled.
 */
package com.brivitro.framework.zmas.window.core;

import com.brivitro.attendance.rn.AttendanceImplRN;
import com.brivitro.attendance.rn.ZFSUploadImplRN;
import com.brivitro.framework.appcenter.zwindow.ZBoxCenterApp;
import com.brivitro.framework.zmas.window.annotation.ApiMeat;
import com.brivitro.framework.zmas.window.api.ZMASFilePicker;
import com.brivitro.framework.zmas.window.api.ZMASNetwork;
import com.brivitro.framework.zmas.window.manager.IZMASWindowApi;
import com.brivitro.workbench.utils.PortalFont;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The window API table, written by hand in place of the one the annotation processor made from
 * {@code @ZMASWindowApi(name)} / {@code @ZMASWindowMethod(name, event)} (class retention, so not
 * readable at run time). One line per API class:
 * {@code api(map, Class, "<ZMASWindowApi name>", "<method name>[=<java method>][*]", ...)};
 * {@code *} marks {@code event = true}. A method taking only the request is sync, one that also
 * takes the callback is async. Pages call "ApiName.methodName".
 */
public final class ZMASWindowApiTable implements IZMASWindowApi {

    /**
     * No two lines share an API name, so no entry overwrites another even where the method names
     * match, as with the three "request" entries.
     */
    @Override
    public void addApi(HashMap<String, ApiMeat> map) {
        api(map, ZMASFilePicker.class, "ZMDocument", "show");
        // ZMNetwork.request runs the Java method netRequest.
        api(map, ZMASNetwork.class, "ZMNetwork", "request=netRequest");
        api(map, com.brivitro.framework.zmas.window.api.ZMASPhoto.class, "ZMPhoto", "show=showPhoto", "saveToLocal", "saveMedia");
        // A page's ZMCamera.call runs ZMASCamera.show; openWatermarkCamera keeps its own name.
        api(map, com.brivitro.framework.zmas.window.api.ZMASCamera.class, "ZMCamera", "call=show", "openWatermarkCamera");
        // The starred listener adders become event entries; their remove counterparts are plain.
        api(map, ZBoxCenterApp.class, "ZBoxCenterApp", "queryGroupApp", "addGroupAppInfoListener*",
                "removeGroupAppInfoListener", "getGroupApp", "getBadge", "addBadgeListener*", "removeBadgeListener");
        api(map, PortalFont.class, "PortalFont", "canUse");
        // BLEClockIn renames three methods: for example, getWifi runs getWifiMac and BleStart runs
        // bleStart.
        api(map, AttendanceImplRN.class, "BLEClockIn", "getWifi=getWifiMac", "getLocation", "unOnNetChange", "addOnNetChange*",
                "unOnBleChange", "addOnBleChange*", "BleStart=bleStart", "BleEnd=bleEnd");
        api(map, com.brivitro.framework.zim.network.zwindow.ZMIMNetwork.class, "ZMIMNetwork", "request");
        api(map, com.brivitro.zbox.module.main.zwindow.ZBoxSettingBridge.class, "ZMBoxSetting", "logout", "appClearCache",
                "getCacheFileSize", "clearCache", "getGestureStatus", "isFloatingWindowEnable", "setFloatingWindowEnable",
                "pcLogout", "pcLoginMuteStatus=getPcLoginMuteStatus", "setPhoneMute");
        api(map, com.brivitro.zbox.module.main.zwindow.ZBoxSideBar.class, "ZMBoxSideBar", "open");
        api(map, com.brivitro.zbox.module.main.zwindow.ZBoxWifiAuth.class, "ZMBoxWifiAuth", "getStatus", "addStatusChanged*",
                "removeStatusChanged", "offline");
        api(map, com.brivitro.zbox.module.main.cloud.ZMPickFileSelector.class, "ZMPickFileSelector", "pickFile=open");
        api(map, com.brivitro.im.provide.ZMBadgeBridge.class, "ZMBadgeBridge", "registerBadgeChangedListener*", "setBadgeValue");
        api(map, com.brivitro.zbox.module.common.openapi.ZMOrganizationalSelector.class, "ZMOrganizationalSelector", "open");
        api(map, com.brivitro.zbox.module.common.zwindow.ZBoxVoipBridge.class, "ZTOCallSDKProjectController", "voipCall");
        api(map, com.brivitro.framework.zim.sdk.zwindow.ZMIMShowConfig.class, "ZMIMShowConfig", "get");
        api(map, com.brivitro.framework.zim.sdk.zwindow.ZMMessage.class, "ZMMessage", "addMessageReceiver*", "unregisteMessageRecevier");
        api(map, com.brivitro.framework.zim.sdk.zwindow.ZMSocket.class, "ZMSocket", "addNetworkStatusMonitor*",
                "addSocketStatusMonitor*", "currentNetworkStatus", "currentSocketStatus", "removeNetworkStatusMonitor",
                "removeSocketStatusMonitor");
        api(map, ZFSUploadImplRN.class, "ZWindowZFSUpload", "upload");
        api(map, com.brivitro.h5cache.window.ZBoxScanCodeWindow.class, "ZMScan", "scanCode", "closeScanCode", "pauseScanCode",
                "startScanCode");
        api(map, com.brivitro.zbox.zmas.bridge.ZMSSOBridge.class, "ZMSSOZMAS", "takeIdCard=openTakeIdCard", "mutableDeviceInfo",
                "request", "immutableDeviceInfo", "locationInfo", "getRegions", "getBase64", "getConfig");
    }

    /**
     * Each spec yields one entry in map; a later spec with the same key replaces the earlier one.
     */
    static void api(HashMap<String, ApiMeat> map, Class<?> apiClass, String apiName, String... methods) {
        for (String spec : methods) {
            // The star is stripped first, so a spec with both a rename and a star puts the star
            // last, as in "a=b*".
            boolean event = spec.endsWith("*");
            if (event) {
                spec = spec.substring(0, spec.length() - 1);
            }
            // Example: "show=showPhoto" gives the key "ZMPhoto.show" and the Java name showPhoto.
            // "saveToLocal" has no '=', so both names are "saveToLocal".
            int eq = spec.indexOf('=');
            String name = eq < 0 ? spec : spec.substring(0, eq);
            String javaName = eq < 0 ? spec : spec.substring(eq + 1);
            map.put(apiName + "." + name, ApiMeat.build(apiClass, javaName, isSync(apiClass, javaName), event));
        }
    }

    private static boolean isSync(Class<?> apiClass, String javaName) {
        // getMethods lists public methods, inherited ones included. When a name is overloaded, the
        // first one returned decides, and getMethods gives no fixed order.
        for (Method m : apiClass.getMethods()) {
            if (m.getName().equals(javaName)) {
                // Exactly one parameter (the request) means sync; any other count, including none
                // or the request plus a callback, means async.
                return m.getParameterTypes().length == 1;
            }
        }
        // Thrown from addApi, so it reaches LogisticsCenter.init.
        throw new IllegalArgumentException("no public method " + javaName + " in " + apiClass.getName());
    }
}
