// Stands in for the Huawei push channel (its vendor SDK is served by no registry): it does not start, so no Huawei token comes.
package com.brivitro.huawei.push;

import android.app.Application;

import com.brivitro.framework.push.ApiConfig;
import com.brivitro.framework.push.base.ChannelPush;

public class HuaweiPush extends ChannelPush {

    public HuaweiPush(Application application, boolean isPluginApk) {
        super(application, isPluginApk);
    }

    @Override
    public boolean init() {
        ApiConfig.log("HuaweiPush, init called but the Huawei push SDK is not present");
        return false;
    }
}
