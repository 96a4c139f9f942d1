/*
 * Declares handlers for an int code or an Intent, and takes an ApiConfig through setCallback.
 */
package com.huawei.hms.adapter.callback;

import android.content.Intent;

public interface DataNetworkTypeHelper {

    void handleCode(int returnCode);

    void handleIntent(Intent intentResolve, String paramString);

    void setCallback(ApiConfig client);

}
