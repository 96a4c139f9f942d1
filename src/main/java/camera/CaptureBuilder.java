package camera;

import android.app.Activity;
import android.app.FragmentManager;

import com.brivitro.framework.photo.take.CameraFragment;
import com.brivitro.framework.photo.take.CameraType;

import app.callback.StringCallback;

/**
 * Takes a photo or video through a headless {@link CameraFragment} on the activity; the file's path
 * (after the editor when throughEdit) comes to the callback.
 */
public class CaptureBuilder {

    private static final String TAG = "CameraFragment";

    private final Activity activity;
    private CameraType type = CameraType.IMAGE;
    private boolean edit;
    private StringCallback callback;

    public CaptureBuilder(Activity activity) {
        this.activity = activity;
    }

    public CaptureBuilder cameraType(CameraType type) {
        this.type = type;
        return this;
    }

    public CaptureBuilder throughEdit(boolean edit) {
        this.edit = edit;
        return this;
    }

    public CaptureBuilder callback(StringCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        FragmentManager manager = activity.getFragmentManager();
        CameraFragment fragment = (CameraFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new CameraFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.setCameraType(type);
        fragment.setEdit(edit);
        fragment.setCameraCallBack(callback);
        fragment.take();
    }
}
