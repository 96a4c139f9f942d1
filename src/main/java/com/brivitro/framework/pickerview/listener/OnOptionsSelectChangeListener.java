/*
 * Callback receiving three option indices each time the picker's selection changes.
 */
package com.brivitro.framework.pickerview.listener;

/**
 * 监听选择过程
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}
