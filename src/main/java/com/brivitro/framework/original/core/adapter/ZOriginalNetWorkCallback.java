/*
 * Callback that receives either the successful result value or a failure message.
 */
package com.brivitro.framework.original.core.adapter;

public interface ZOriginalNetWorkCallback {

    void onSuccess(Object value);

    void onFail(String message);

}
