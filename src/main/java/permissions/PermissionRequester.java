package permissions;

import android.app.Activity;

import io.reactivex.Observable;

/** Asks for runtime permissions together and answers once: granted when every one of them is. */
public class PermissionRequester {

    private final v5.PermissionRequester requester;

    public PermissionRequester(Activity activity) {
        this.requester = new v5.PermissionRequester(activity);
    }

    public Observable<PermissionResult> request(String... permissions) {
        return requester.requestEach(permissions)
                .all(state -> state.granted)
                .map(PermissionResult::new)
                .toObservable();
    }
}
