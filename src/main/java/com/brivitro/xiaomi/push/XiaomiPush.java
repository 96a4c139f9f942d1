/*
 * Reads the Xiaomi push app id and app key from the manifest meta-data when the channel is built.
 * init registers with MiPushClient only when both values are non-empty and the code runs in the
 * main process, and reports whether it sent that registration.
 */
package com.brivitro.xiaomi.push;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.brivitro.framework.push.ApiConfig;
import com.brivitro.framework.push.base.ChannelPush;

import pd.DeviceInfoUtil;
import pd.ManifestMetaData;

public class XiaomiPush extends ChannelPush {

    private String appId;
    private String appKey;

    public XiaomiPush(Application application, boolean isHW) {
        super(application, isHW);
        appId = ManifestMetaData.getMetaValue(application, "XIAOMI_PUSH_APPID");
        appKey = ManifestMetaData.getMetaValue(application, "XIAOMI_PUSH_APPKEY");
        // Spaces are stripped only when both values are present, so a lone id or key is kept
        // exactly as read.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            appId = appId.replaceAll(" ", "");
            appKey = appKey.replace(" ", "");
        }
    }

    @Override
    public boolean init() {
        ApiConfig.log("XiaomiPush, init called and appId=" + appId);
        // When any of the three checks fails nothing is registered and false is returned.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && DeviceInfoUtil.isMainProcess()) {
            MiPushClient.registerPush(mApplication, appId, appKey);
            return true;
        }
        ApiConfig.log("XiaomiPush, init called but not in main process");
        return false;
    }
}
