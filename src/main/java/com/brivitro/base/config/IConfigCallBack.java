/*
 * Callback with a single onSuccess hook that is invoked once loading completes.
 */
package com.brivitro.base.config;

public interface IConfigCallBack {
    /**
     * 加载完成
     */
    void onSuccess();
}
