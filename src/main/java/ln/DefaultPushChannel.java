package ln;

import android.app.Application;

import com.brivitro.framework.push.ApiConfig;
import com.brivitro.framework.push.base.ChannelPush;

/**
 * The MQTT channel (PushConfig.isMqttEnabled). No MQTT client or broker is part of this build, so
 * it does not start.
 */
public class DefaultPushChannel extends ChannelPush {

    public DefaultPushChannel(Application application, boolean isPluginApk) {
        super(application, isPluginApk);
    }

    @Override
    public boolean init() {
        ApiConfig.log("DefaultPushChannel, init called but no MQTT client");
        return false;
    }
}
