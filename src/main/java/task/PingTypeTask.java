package task;

import com.brivitro.router.ZRouter;

import config.UrlConfig;
import ping.PingTypeClickListener;

/**
 * Opens the ping page for a ping type (-1: the user picks one there) and tells the listener the type it was
 * opened for.
 */
public class PingTypeTask {

    private final int type;
    private final PingTypeClickListener listener;

    public PingTypeTask(int type, PingTypeClickListener listener) {
        this.type = type;
        this.listener = listener;
    }

    public void start() {
        if (ZRouter.open(UrlConfig.pingUrl() + "?type=" + type) && listener != null) {
            listener.onItemClick(type);
        }
    }
}
