package com.brivitro.framework.voip.Interface;

/**
 * 来电事件的回调监听器
 *
 */
public interface ICloudCallInListener{
    /**
     * 来电监听回调
     * @param caller 主叫号码
     */
    void notifyCallin(String caller);
}
