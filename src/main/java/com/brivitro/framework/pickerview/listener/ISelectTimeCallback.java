/*
 * Callback fired, with no arguments, while a time picker's selection is changing.
 */
package com.brivitro.framework.pickerview.listener;

/**
 * PickerView选择过程回调
 */
public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
