package com.brivitro.zbox.module.ping.core.task;

import androidx.annotation.Keep;

/**
 * What the device keeps of a screen alert between shows (per user, in the ping cache): which version it saw
 * (gmtModified), how many closes are left, the seconds of reading still owed, and when it last showed.
 */
@Keep
public class ZboxPingFloatRestoreMo {
    private String alertId;
    private long gmtModified;
    private int allowedCloseTimes;
    private Long countdown;
    private Integer level;
    private long lastShowTime;

    public String getAlertId() { return alertId; }
    public void setAlertId(String alertId) { this.alertId = alertId; }
    public long getGmtModified() { return gmtModified; }
    public void setGmtModified(long gmtModified) { this.gmtModified = gmtModified; }
    public int getAllowedCloseTimes() { return allowedCloseTimes; }
    public void setAllowedCloseTimes(int allowedCloseTimes) { this.allowedCloseTimes = allowedCloseTimes; }
    public Long getCountdown() { return countdown; }
    public void setCountdown(Long countdown) { this.countdown = countdown; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
    public long getLastShowTime() { return lastShowTime; }
    public void setLastShowTime(long lastShowTime) { this.lastShowTime = lastShowTime; }
}
