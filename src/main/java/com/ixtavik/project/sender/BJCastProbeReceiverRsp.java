/*
 * Carries a receiver's reply to a probe: ft, device name and id, and the highest resolution and
 * frame rate given for the remote side. The only constructor takes all five values, so every
 * instance starts fully set, and the setters then change single fields without checks.
 */
package com.ixtavik.project.sender;

public class BJCastProbeReceiverRsp {
    private int ft;
    private String deviceName;
    private String deviceID;
    /**
     * Kept as a single int, separate from any width and height pair.
     */
    private int remoteMaxResolution;
    private int remoteMaxFrameRate;

    public BJCastProbeReceiverRsp(int ft, String deviceName, String deviceID, int remoteMaxResolution, int remoteMaxFrameRate) {
        this.ft = ft;
        this.deviceName = deviceName;
        this.deviceID = deviceID;
        this.remoteMaxResolution = remoteMaxResolution;
        this.remoteMaxFrameRate = remoteMaxFrameRate;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getFt() {
        return ft;
    }

    public int getRemoteMaxFrameRate() {
        return remoteMaxFrameRate;
    }

    public int getRemoteMaxResolution() {
        return remoteMaxResolution;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    public void setRemoteMaxFrameRate(int remoteMaxFrameRate) {
        this.remoteMaxFrameRate = remoteMaxFrameRate;
    }

    public void setRemoteMaxResolution(int remoteMaxResolution) {
        this.remoteMaxResolution = remoteMaxResolution;
    }

    /**
     * Wraps the strings in quotes, so a null name prints as 'null' and an empty one as '' and the
     * two stay distinguishable in logs.
     */
    @Override
    public String toString() {
        return "BJCastProbeReceiverRsp{" +
                "ft=" + ft +
                ", deviceName='" + deviceName + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", remoteMaxResolution=" + remoteMaxResolution +
                ", remoteMaxFrameRate=" + remoteMaxFrameRate +
                '}';
    }
}
