/*
 * Callback notified on dismissal, receiving an object whose type is left open.
 */
package com.brivitro.framework.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
