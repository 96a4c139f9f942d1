package camera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resources the camera pages share: the worker that writes captured pictures. release() ends it when the camera
 * page is gone; the next page starts a new one.
 */
public final class CameraResources {

    private static ExecutorService worker;

    private CameraResources() {
    }

    public static synchronized ExecutorService worker() {
        if (worker == null) worker = Executors.newSingleThreadExecutor();
        return worker;
    }

    public static synchronized void release() {
        if (worker != null) {
            worker.shutdown();
            worker = null;
        }
    }
}
