package provider;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The services the portal's share page reaches through the host app: QR codes, the chat session of a picked
 * contact, the share channel and the forward picker. This build has the QR codes (ZXing) and the IM forward
 * handler's address; no share channel or session lookup is in it (null).
 */
public final class ProviderManager {

    /** Draws a QR code of the text at the given size in pixels. */
    public interface QrCodeProvider {
        Bitmap createQrCode(String content, int width, int height);
    }

    /** The chat session with a contact (chatType 0 single, 1 group), or null. */
    public interface MessageProvider {
        String getSessionId(String contactId, int chatType);
    }

    /** A share channel; it reports a finished share to the callback. */
    public interface ShareProvider {
        void setCallback(ShareCallback callback);
    }

    public interface ShareCallback {
        void onShareResult(boolean success);
    }

    /** The forward picker: its address, and the name of the event it posts the picked chat under. */
    public static final class ForwardConfig {
        private final String route;
        private final String eventName;

        ForwardConfig(String route, String eventName) {
            this.route = route;
            this.eventName = eventName;
        }

        public String getRoute() {
            return route;
        }

        public String getEventName() {
            return eventName;
        }
    }

    private static final QrCodeProvider QR_CODE_PROVIDER = (content, width, height) -> {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    };

    private static final ForwardConfig FORWARD_CONFIG =
            new ForwardConfig("https://com.brivitro.im.handler.MessageForwardHandler", "forwardSelected");

    private ProviderManager() {
    }

    public static QrCodeProvider getQrCodeProvider() {
        return QR_CODE_PROVIDER;
    }

    public static MessageProvider getMessageProvider() {
        return null;
    }

    public static ShareProvider getShareProvider() {
        return null;
    }

    public static ForwardConfig getForwardConfig() {
        return FORWARD_CONFIG;
    }
}
