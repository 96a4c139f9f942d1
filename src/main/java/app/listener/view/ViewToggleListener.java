/*
 * Callback contract that receives an Android View together with a boolean action flag.
 */
package app.listener.view;

import android.view.View;

public interface ViewToggleListener {
    void onViewToggled(View view, boolean action);
}
