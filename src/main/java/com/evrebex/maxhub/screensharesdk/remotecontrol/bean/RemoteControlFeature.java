/*
 * Carries five yes/no capabilities of a remote-control session, each bound by Gson's
 * SerializedName to a JSON key: feature_back, feature_home, feature_mark, feature_process and
 * feature_volume. Gson reads and writes the private fields directly, so the getters and setters
 * serve other callers and take no part in the JSON mapping. A key absent from the JSON leaves its
 * flag at false, the field default, which is the same value an explicit false would give.
 */
package com.evrebex.maxhub.screensharesdk.remotecontrol.bean;

import com.google.gson.annotations.SerializedName;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullGuard;

/**
 * Desc：远控功能
 */
public class RemoteControlFeature {

    /**
     * 返回按键
     */
    @SerializedName("feature_back")
    private boolean mSupportFeatureBack;

    /**
     * 主页按键
     */
    @SerializedName("feature_home")
    private boolean mSupportFeatureHome;

    /**
     * 标注功能
     */
    @SerializedName("feature_mark")
    private boolean mSupportFeatureMark;

    /**
     * Bound to the JSON key feature_process; like the other flags it stays false unless that key
     * is present and true, or setSupportFeatureProcess is called.
     */
    @SerializedName("feature_process")
    private boolean mSupportFeatureProcess;

    /**
     * 音量
     */
    @SerializedName("feature_volume")
    private boolean mSupportFeatureVolume;

    /**
     * No field is assigned here, so a freshly built object reports all five features as false
     * until deserialization or a setter changes them.
     */
    public RemoteControlFeature() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
    }

    /**
     * 是否支持主页按键
     *
     * @return 是否支持
     */
    public boolean isSupportFeatureHome() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return mSupportFeatureHome;
    }

    /**
     * 是否支持标注功能
     *
     * @return 是否支持
     */
    public boolean isSupportFeatureMark() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return mSupportFeatureMark;
    }

    /**
     * 是否支持返回按键
     *
     * @return 是否支持
     */
    public boolean isSupportFeatureBack() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return mSupportFeatureBack;
    }

    /**
     * Returns only the value stored under feature_process, independent of the other flags; for
     * example a JSON of {"feature_process":true} yields true here while the other four getters
     * return false.
     */
    public boolean isSupportFeatureProcess() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return mSupportFeatureProcess;
    }

    /**
     * 是否支持音量
     *
     * @return 是否支持
     */
    public boolean isSupportFeatureVolume() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return mSupportFeatureVolume;
    }

    /**
     * 设置主页按键
     *
     * @param supportFeatureHome 是否支持主页按键
     */
    public void setSupportFeatureHome(boolean supportFeatureHome) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.mSupportFeatureHome = supportFeatureHome;
    }

    /**
     * 设置标注功能
     *
     * @param mSupportFeatureMark 标注功能
     */
    public void setSupportFeatureMark(boolean mSupportFeatureMark) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.mSupportFeatureMark = mSupportFeatureMark;
    }

    /**
     * 设置返回按键
     *
     * @param supportFeatureBack 是否支持返回按键
     */
    public void setSupportFeatureBack(boolean supportFeatureBack) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.mSupportFeatureBack = supportFeatureBack;
    }

    /**
     * Only this field changes; serializing afterwards with Gson writes the value under the key
     * feature_process, not under the Java field name.
     */
    public void setSupportFeatureProcess(boolean supportFeatureProcess) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.mSupportFeatureProcess = supportFeatureProcess;
    }

    /**
     * 设置音量
     *
     * @param mSupportFeatureVolume 音量
     */
    public void setSupportFeatureVolume(boolean mSupportFeatureVolume) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.mSupportFeatureVolume = mSupportFeatureVolume;
    }

    /**
     * Fields are printed in the order home, mark, back, process, volume, not their declaration
     * order, and under their Java names rather than the JSON keys; with only home true the result
     * is RemoteControlFeature{mSupportFeatureHome=true, mSupportFeatureMark=false,
     * mSupportFeatureBack=false, mSupportFeatureProcess=false, mSupportFeatureVolume=false}.
     */
    @Override
    public String toString() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "RemoteControlFeature{" +
                "mSupportFeatureHome=" + mSupportFeatureHome +
                ", mSupportFeatureMark=" + mSupportFeatureMark +
                ", mSupportFeatureBack=" + mSupportFeatureBack +
                ", mSupportFeatureProcess=" + mSupportFeatureProcess +
                ", mSupportFeatureVolume=" + mSupportFeatureVolume +
                '}';
    }
}
