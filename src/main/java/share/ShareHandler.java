package share;

import android.app.Activity;

import java.util.List;

/**
 * The app's own handling of a web page's image: preview, the QR code read from it, the extra share
 * targets it offers and sharing to one of them.
 */
public interface ShareHandler {
    void preview(Activity activity, String url);

    void shareQrCode(Activity activity, String qrCode);

    /** Hands the names of the extra share targets to callback. */
    void prepare(Activity activity, PrepareCallback callback);

    void share(Activity activity, String channel, String url);

    interface PrepareCallback {
        void onPrepared(List<String> targets);
    }
}
