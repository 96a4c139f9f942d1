/*
 * Declares boolean checks on an int code and on an Intent with a string.
 */
package com.huawei.hms.adapter.callback;

import android.content.Intent;

public interface ApiConfig {

    boolean checkCode(int code);

    boolean checkIntent(Intent intentResolve, String paramString);

}
