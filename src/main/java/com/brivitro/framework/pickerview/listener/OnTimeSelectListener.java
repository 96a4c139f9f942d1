/*
 * Callback receiving the chosen Date and a view when a time is confirmed.
 */
package com.brivitro.framework.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
