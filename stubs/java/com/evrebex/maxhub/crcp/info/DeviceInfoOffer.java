// Stand-in for the CRCP native SDK's device-info service: keeps the device name the panel announces.
package com.evrebex.maxhub.crcp.info;

import com.evrebex.maxhub.crcp.Service;

import org.json.JSONArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfoOffer extends Service {
    public static final String SERVICE_ID = "device-info";
    private final Map<String, DeviceInfo> mInfos = new ConcurrentHashMap<>();

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    public DeviceInfo getDeviceInfo(String session) {
        return session == null ? null : mInfos.get(session);
    }

    @Override
    protected boolean handlePeerCall(String method, JSONArray args) {
        if ("deviceInfo".equals(method)) {
            mInfos.put(args.optString(0), new DeviceInfo(args.optString(1)));
            return true;
        }
        return false;
    }
}
