// Stand-in for the CRCP native SDK's device information of the panel.
package com.evrebex.maxhub.crcp.info;

public class DeviceInfo {
    private final String mDeviceName;

    public DeviceInfo(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getDeviceName() {
        return mDeviceName;
    }
}
