package v5;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Runtime permissions as a stream: one state per permission. Permissions not yet granted are asked for; their
 * state is reported as it stands (denied, and whether the system would show a rationale).
 */
public class PermissionRequester {
    private static final int REQUEST_CODE = 0x5e;
    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Permission> states = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                if (!granted) missing.add(permission);
                states.add(new Permission(permission, granted,
                        !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
            }
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
            }
            return Observable.fromIterable(states);
        });
    }
}
