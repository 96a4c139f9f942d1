package com.brivitro.framework.voip.Interface;

/**
 * 查询呼叫状态回调
 */
public interface ICloudQueryCallListener {
    /**
     * 查询呼叫状态成功
     */
    boolean queryCallSuccess(String message);

    /**
     * 查询呼叫状态失败
     *
     * @param code  失败错误码
     */
    void queryCallFail(int code);
}
