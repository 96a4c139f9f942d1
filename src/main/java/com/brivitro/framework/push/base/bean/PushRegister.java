/*
 * Carries the registration details a device reports for push delivery. Both constructors fill the
 * same defaults: the app name from PushConfig.appName, platform "android", a device id from
 * DeviceInfoUtil, an empty tag list, SDK version "1.0" and fixOppo true. The one-argument form
 * also stores the push registration id. Every other field starts null, callers set it through the
 * public fields, and toString prints them all.
 */
package com.brivitro.framework.push.base.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brivitro.framework.push.PushConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import device.DeviceInfoUtil;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.GuardHelper;

/**
 * PushRegister
 *
 * @description 推送注册信息
 */
@Keep
public class PushRegister {

    /**
     * 对应业务系统模块编码
     */
    public String appName;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 操作系统，“android”或“ios”
     */
    public String platform;

    /**
     * 每个安装一个唯一id
     */
    public String deviceId;

    /**
     * 推送品牌
     */
    public String pushBrand;

    /**
     * 推送registration id
     */
    public String pushRegId;

    /**
     * 屏幕尺寸
     */
    public String screenSize;

    /**
     * 各推送方对应的registrationId。
     */
    public Map<String, String> brandRegId;

    /**
     * 推送标签。可以根据标签统一下发推送
     */
    public List<String> tags;

    /**
     * 其他扩展参数
     */
    public Map<String, Object> extraParams;

    /**
     * sdk版本
     */
    public String sdkVersion;

    /**
     * 是否适配oppo机型，默认为true
     */
    public boolean fixOppo;

    /**
     * appName is copied from PushConfig.appName when the object is built, so a later change there
     * does not reach instances that already exist.
     */
    public PushRegister() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        appName = PushConfig.appName;
        platform = "android";
        deviceId = DeviceInfoUtil.getDeviceId();
        // tags starts as an empty mutable list, so callers can add to it without a null check.
        // brandRegId and extraParams get no such default and stay null.
        tags = new ArrayList<>();
        sdkVersion = "1.0";
        fixOppo = true;
    }

    /**
     * Repeats every default of the no-argument constructor instead of calling it, so any new
     * default must be added in both places.
     */
    public PushRegister(String pushRegId) {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        appName = PushConfig.appName;
        platform = "android";
        deviceId = DeviceInfoUtil.getDeviceId();
        tags = new ArrayList<>();
        sdkVersion = "1.0";
        fixOppo = true;
        this.pushRegId = pushRegId;
    }

    @NonNull
    @Override
    public String toString() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "PushRegister{" +
                "appName='" + appName + '\'' +
                ", userId='" + userId + '\'' +
                ", platform='" + platform + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", pushBrand='" + pushBrand + '\'' +
                ", pushRegId='" + pushRegId + '\'' +
                ", screenSize='" + screenSize + '\'' +
                ", brandRegId=" + brandRegId +
                ", tags=" + tags +
                ", extraParams=" + extraParams +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", fixOppo=" + fixOppo +
                '}';
    }
    
}
