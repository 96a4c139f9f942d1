package camera;

/**
 * Asked by the camera control before it opens the camera: true when it may open now; false when the page asks
 * for the camera permission first and opens the camera itself once granted.
 */
public interface CameraPermissionCallback {
    boolean onRequestPermission();
}
