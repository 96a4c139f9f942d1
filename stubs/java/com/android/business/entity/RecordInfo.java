// Stands in for the Dahua DSS SDK's record entity (RecordInfo).
package com.android.business.entity;

public class RecordInfo {

    public enum RecordEventType { All, Manual, Alarm, Motion_Detect, Normal }

    public enum RecordResource { All, Device, Platform }

    public enum StreamType { All_Type, Main_Type, Assist_Type }

    private final String channelId;
    private final long startTime;
    private final long endTime;

    public RecordInfo(String channelId, long startTime, long endTime) {
        this.channelId = channelId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getChannelId() { return channelId; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
}
