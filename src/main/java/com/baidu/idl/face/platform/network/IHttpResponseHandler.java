/*
 * Gets a request's outcome as a BaseResponse, through onSuccess or onFailure.
 */
package com.baidu.idl.face.platform.network;

/**
 * 网络请求回调
 */
public interface IHttpResponseHandler {

    void onSuccess(BaseResponse response);

    void onFailure(BaseResponse response);
}
