// Stands in for the SE4500 imager's decoder API (BarCodeReader and its native libraries): a reader that decodes the codes handed to it.
package com.motorolasolutions.adc.decoder;

import android.content.Context;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BarCodeReader {

    public interface DecodeCallback {
        void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);

        void onEvent(int event, int info, byte[] data, BarCodeReader reader);
    }

    public interface VideoCallback {
        void onVideoFrame(int format, int width, int height, byte[] data, BarCodeReader reader);
    }

    public interface PictureCallback {
        void onPictureTaken(int format, int width, int height, byte[] data, BarCodeReader reader);
    }

    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, BarCodeReader reader);
    }

    /** Image property that masks the code ids it is given. */
    public static final int SUPPRESS_CODEID = 1;

    private static final ConcurrentLinkedQueue<byte[]> codes = new ConcurrentLinkedQueue<>();
    private static final int SYMBOLOGY = 1;

    private final Map<Integer, Integer> params = new HashMap<>();
    private DecodeCallback decodeCallback;
    private byte[] lastImage;
    private boolean released;

    /** Puts a code in front of the imager: the next decode reads it. */
    public static void present(String code) {
        codes.add(code.getBytes());
    }

    public static BarCodeReader open() {
        return new BarCodeReader();
    }

    public static BarCodeReader open(int cameraId) {
        return new BarCodeReader();
    }

    public static BarCodeReader open(Context context) {
        return new BarCodeReader();
    }

    public static BarCodeReader open(int cameraId, Context context) {
        return new BarCodeReader();
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public int setParameter(int param, int value) {
        params.put(param, value);
        return 0;
    }

    public int getNumParameter(int param) {
        Integer value = params.get(param);
        return value == null ? 0 : value;
    }

    public void setDefaultParameters() {
        params.clear();
    }

    public void setImageProperty(int property, long value) {
    }

    /** Decodes the code in front of the imager; with none there the decode ends with length 0. */
    public void startDecode() {
        if (released || decodeCallback == null) return;
        byte[] code = codes.poll();
        if (code == null) {
            decodeCallback.onDecodeComplete(SYMBOLOGY, 0, new byte[0], this);
            return;
        }
        lastImage = code.clone();
        decodeCallback.onDecodeComplete(SYMBOLOGY, code.length, code, this);
    }

    public int startHandsFreeDecode(int mode) {
        startDecode();
        return 0;
    }

    public void stopDecode() {
    }

    public void startViewFinder() {
    }

    public void startVideoCapture(VideoCallback callback) {
    }

    public void stopPreview() {
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws java.io.IOException {
    }

    /**
     * Hands back the last decoded code's own bytes, with format, width and height 0, not a picture
     * taken by the imager.
     */
    public void takePicture(PictureCallback callback) {
        if (callback != null && lastImage != null) callback.onPictureTaken(0, 0, 0, lastImage, this);
    }

    public byte[] getLastDecImage() {
        return lastImage;
    }

    public void release() {
        released = true;
    }
}
