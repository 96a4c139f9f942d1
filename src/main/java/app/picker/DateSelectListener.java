/*
 * Declares a callback whose onTimeSelect method is handed a java.util.Date together with an
 * Android View.
 */
package app.picker;

import android.view.View;

import java.util.Date;

public interface DateSelectListener {

    void onTimeSelect(Date date, View v);

}
