// Stands in for the native library libBarcodeScan behind com.ixletra.api.BarcodeScan (a Robolectric shadow of its native methods): a scan engine that reads the codes handed to it.
package stub.device;

import com.ixletra.api.BarcodeScan;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Use with {@code @Config(instrumentedPackages = "com.ixletra", shadows = ShadowBarcodeScan.class)}. */
@Implements(BarcodeScan.class)
public class ShadowBarcodeScan {

    private static final ConcurrentLinkedQueue<String> codes = new ConcurrentLinkedQueue<>();

    @RealObject
    private BarcodeScan realScan;
    private boolean open;

    /** Puts a code in front of the engine: the next scan reads it. */
    public static void present(String code) {
        codes.add(code);
    }

    @Implementation
    protected void init() {
    }

    @Implementation
    protected int jniOpen(BarcodeScan barcodeScan) {
        open = true;
        return 0;
    }

    @Implementation
    protected void close() {
        open = false;
    }

    /** Reads the code in front of the engine and hands it back as the library does, through scanCallback. */
    @Implementation
    protected void scan() {
        String code = open ? codes.poll() : null;
        if (code != null) {
            realScan.scanCallback(code.getBytes());
        }
    }

    @Implementation
    protected void stop() {
    }
}
