// Stands in for the vivo push channel (its vendor SDK is served by no registry): it does not start, so no vivo token comes.
package bo;

import android.app.Application;

import com.brivitro.framework.push.ApiConfig;
import com.brivitro.framework.push.base.ChannelPush;

public class VivoPush extends ChannelPush {

    public VivoPush(Application application, boolean isPluginApk) {
        super(application, isPluginApk);
    }

    @Override
    public boolean init() {
        ApiConfig.log("VivoPush, init called but the vivo push SDK is not present");
        return false;
    }
}
