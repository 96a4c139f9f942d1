/*
 * Holds the fields of an MQTT token response: broker ip and port, client and user ids, the token,
 * its expiry time, a success flag and an error message. All fields are private, and the class
 * offers getters and no setters. toString prints every field under the label "TokenResp".
 */
package com.brivitro.framework.push.base.bean.mqtt;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.GuardHelper;

@Keep
public class MqttTokenResp {
    /**
     * 过期时间
     */
    private int expireTime;
    /**
     * 客户端id
     */
    private String clientId;
    /**
     * mqtt服务端口
     */
    private int port;
    /**
     * mqtt服务ip
     */
    private String ip;
    /**
     * 用户id
     */
    private String userId;
    /**
     * token
     */
    private String token;
    /**
     * 生成token是否成功
     */
    private boolean status;
    /**
     * 错误信息
     */
    private String errorMsg;

    /**
     * Leaves every field at its Java default. An instance built here reports 0 from getPort and
     * getExpireTime, false from isStatus and null from each string getter.
     */
    public MqttTokenResp() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
    }

    public String getClientId() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientId;
    }

    public String getErrorMsg() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return errorMsg;
    }

    public int getExpireTime() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return expireTime;
    }

    public String getIp() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return ip;
    }

    public int getPort() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return port;
    }

    public String getToken() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return token;
    }

    public String getUserId() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return userId;
    }

    /**
     * Uses the is prefix that is usual for a boolean property. The value reports whether token
     * generation succeeded, and any error text is held separately in errorMsg.
     */
    public boolean isStatus() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return status;
    }

    @NonNull
    @Override
    public String toString() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The label is "TokenResp" rather than the class name, so log searches should use that
        // prefix. The token value itself is part of the output.
        return "TokenResp{" +
                "expireTime=" + expireTime +
                ", clientId='" + clientId + '\'' +
                ", port=" + port +
                ", ip='" + ip + '\'' +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", status=" + status +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
