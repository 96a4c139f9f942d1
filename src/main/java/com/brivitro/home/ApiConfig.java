package com.brivitro.home;

/** The Wi-Fi sign-in's last success time. */
public final class ApiConfig {
    private static final ApiConfig INSTANCE = new ApiConfig();
    private volatile long lastAuthTime;

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    public long getLastAuthTime() {
        return lastAuthTime;
    }

    public void setLastAuthTime(long lastAuthTime) {
        this.lastAuthTime = lastAuthTime;
    }
}
