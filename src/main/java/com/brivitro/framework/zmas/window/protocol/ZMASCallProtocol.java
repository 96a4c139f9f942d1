package com.brivitro.framework.zmas.window.protocol;

import com.brivitro.framework.zmas.window.result.ZMASWindowResult;

/**
 * How a container receives the results of its async window calls. parse turns an API's result
 * into the params the container sends on; by default the result goes on as it is.
 */
public abstract class ZMASCallProtocol<T> {

    public abstract void call(ZMASWindowResult<T> result);

    @SuppressWarnings("unchecked")
    public T parse(Object result) {
        return (T) result;
    }
}
