/*
 * Callback interface whose single method, onResult, receives a network Result.
 */
package com.netease.mobsec.xs;

import com.netease.mobsec.xs.network.Result;

public interface NECallback {

    void onResult(Result result);

}
