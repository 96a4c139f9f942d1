package permissions;

/** Whether all the permissions asked for together are granted. */
public class PermissionResult {
    public final boolean granted;

    public PermissionResult(boolean granted) {
        this.granted = granted;
    }
}
