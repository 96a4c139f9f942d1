package util;

/**
 * Hands a one-shot camera capture its target file and delivers the taken photo's path to the
 * callback once.
 */
public final class ImageCaptureManager {

    public interface ImageCaptureCallback {
        void onCaptured(String path);
    }

    private static final ImageCaptureManager INSTANCE = new ImageCaptureManager();

    private String photoPath;
    private ImageCaptureCallback callback;

    public static ImageCaptureManager getInstance() {
        return INSTANCE;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public ImageCaptureCallback getCallback() {
        return callback;
    }

    public void setCallback(ImageCaptureCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }
}
