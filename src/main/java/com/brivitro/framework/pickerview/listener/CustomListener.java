/*
 * Callback that is handed a view so the caller can customize a layout.
 */
package com.brivitro.framework.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
