/*
 * Declares a callback whose single method, onSurfaceAvailable, is handed an Android Surface
 * object.
 */
package app.surface;

import android.view.Surface;

public interface SurfaceListener {

    void onSurfaceAvailable(Surface surface);

}
