package qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Reads the QR code (or other barcode) shown in a picture; null when there is none.
 */
public final class QrDecoder {
    private QrDecoder() {
    }

    public static String decode(Bitmap bitmap) {
        Result result = decodeResult(bitmap);
        return result == null ? null : result.getText();
    }

    /** The code read from the picture with where it stands (ZXing's result); null when there is none. */
    public static Result decodeResult(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (Exception e) {
            return null;
        }
    }
}
