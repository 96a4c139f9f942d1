package poplayer;

import com.brivitro.router.protocol.impl.PopLayerImpl;

/**
 * Opens the pop-layer url a routed url carries (posted by PopLayerImpl.url).
 */
public class PopLayerUrlTask implements Runnable {

    private final String url;

    public PopLayerUrlTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        PopLayerImpl.openPopLayerUrl(url);
    }
}
