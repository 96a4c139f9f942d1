package com.brivitro.framework.zmas.window;

import com.brivitro.framework.zmas.window.data.ZMASError;

/**
 * ZMASWindow api 对应的回调函数
 */
public interface ZMASWindowApiCallBack<T> {

    /**
     * @param result  api执行后返回的结果，转换成json对象或json数组
     */
    void onCall(T result);


    /**
     * 该函数慎用，除非满足以下场景
     * 该apiCall由javascript调用
     * 同目标一个key会多次返回值
     * 如果不满足以上条件，请使用{@link #onCall(T result)}
     * @param result  api执行后返回的结果，转换成json对象或json数组
     */
    void onCall(T result, boolean keepAlive);

    /**
     * @param error   api执行后抛出的异常
     */
    void onError(ZMASError error);
}
