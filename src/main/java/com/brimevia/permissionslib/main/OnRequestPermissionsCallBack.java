/*
 * Callback contract with two outcomes: onGrant carries no data, while onDenied receives the
 * refused permission as a string.
 */
package com.brimevia.permissionslib.main;

public interface OnRequestPermissionsCallBack {
    void onGrant();

    void onDenied(String permission);
}
