// Stands in for the OPPO push channel (its vendor SDK is served by no registry): it does not start, so no OPPO token comes.
package qn;

import android.app.Application;

import com.brivitro.framework.push.ApiConfig;
import com.brivitro.framework.push.base.ChannelPush;

public class OppoPush extends ChannelPush {

    public OppoPush(Application application, boolean isPluginApk) {
        super(application, isPluginApk);
    }

    @Override
    public boolean init() {
        ApiConfig.log("OppoPush, init called but the OPPO push SDK is not present");
        return false;
    }

    public void requestNotificationPermission() {
        ApiConfig.log("OppoPush, requestNotificationPermission called but the OPPO push SDK is not present");
    }
}
