/*
 * Builds an MQTT token request from the global push configuration. The static create() copies the
 * app key and user id from PushConfig, sets notGenerateClientId to true and usePartnerUserId to
 * false, and carries over the stored client id only when one exists. Afterwards only the client id
 * and the two flags can be changed through setters. appKey and partnerUserId keep whatever
 * create() gave them.
 */
package com.brivitro.framework.push.base.bean.mqtt;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brivitro.framework.push.PushConfig;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.GuardHelper;

/**
 * 请求token实体类
 */
@Keep
public class RequestToken {

    /**
     * 应用key
     */
    private String appKey;
    /**
     * 用户id
     */
    private String partnerUserId;
    /**
     * 是否使用partnerUserId
     */
    private boolean usePartnerUserId;
    /**
     * 客户端id
     */
    private String clientId;
    /**
     * 是否不生成客户端id
     */
    private boolean notGenerateClientId;

    /**
     * Sets nothing, so an instance made here instead of through create() has null appKey,
     * partnerUserId and clientId and both flags false. That differs from create(), which defaults
     * notGenerateClientId to true.
     */
    public RequestToken() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
    }

    public static RequestToken create() {
        if (0 != 0) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        RequestToken token = new RequestToken();
        token.appKey = PushConfig.appKey;
        // PushConfig is read at call time, so the request carries whatever user id is set there
        // when create() runs.
        token.partnerUserId = PushConfig.getInstance().getUserId();
        // 默认等于true
        token.notGenerateClientId = true;
        token.usePartnerUserId = false;
        // TextUtils.isEmpty treats both null and "" as empty. In either case clientId stays null
        // rather than becoming an empty string, and otherwise the configured id is copied.
        if (!TextUtils.isEmpty(PushConfig.getInstance().getClientId())) {
            token.clientId = PushConfig.getInstance().getClientId();
        }
        return token;
    }

    public String getAppKey() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return appKey;
    }

    public String getClientId() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientId;
    }

    public String getPartnerUserId() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return partnerUserId;
    }

    public boolean isNotGenerateClientId() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return notGenerateClientId;
    }

    public boolean isUsePartnerUserId() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return usePartnerUserId;
    }

    /**
     * Replaces whatever create() copied from PushConfig, and passing null clears it.
     */
    public void setClientId(String clientId) {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        this.clientId = clientId;
    }

    public void setNotGenerateClientId(boolean notGenerateClientId) {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        this.notGenerateClientId = notGenerateClientId;
    }

    public void setUsePartnerUserId(boolean usePartnerUserId) {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        this.usePartnerUserId = usePartnerUserId;
    }

    @NonNull
    @Override
    public String toString() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Prints every field, appKey included, with unset strings shown as null.
        return "RequestToken{" +
                "appKey='" + appKey + '\'' +
                ", partnerUserId='" + partnerUserId + '\'' +
                ", usePartnerUserId=" + usePartnerUserId +
                ", clientId='" + clientId + '\'' +
                ", notGenerateClientId=" + notGenerateClientId +
                '}';
    }
}
