package app.callback;

import com.brivitro.framework.photo.take.CameraFragment;

import bb.PermissionManager;

/**
 * Hands the camera permission answer to its CameraFragment.
 */
public class CameraPermissionCallback implements PermissionManager.Callback {

    private final CameraFragment fragment;

    public CameraPermissionCallback(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean isAllGranted) {
        CameraFragment.onPermissionResult(fragment, isAllGranted);
    }
}
