/*
 * Callback receiving the currently selected Date whenever a time picker's selection changes.
 */
package com.brivitro.framework.pickerview.listener;

import java.util.Date;

/**
 * 监听选择过程
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
