/*
 * One shared instance keeps the last Wi-Fi sign-in success time for the whole process.
 */
package com.brivitro.home;

/** The Wi-Fi sign-in's last success time. */
public final class WifiAuthRecord {
    private static final WifiAuthRecord INSTANCE = new WifiAuthRecord();
    /**
     * Volatile, so a time written on one thread is seen on others; it is zero until first set.
     */
    private volatile long lastAuthTime;

    public static WifiAuthRecord getInstance() {
        return INSTANCE;
    }

    public long getLastAuthTime() {
        return lastAuthTime;
    }

    public void setLastAuthTime(long lastAuthTime) {
        this.lastAuthTime = lastAuthTime;
    }
}
