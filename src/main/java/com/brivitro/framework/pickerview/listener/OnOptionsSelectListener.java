/*
 * Callback receiving the three chosen option indices plus a view when options are confirmed.
 */
package com.brivitro.framework.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, View v);
}
