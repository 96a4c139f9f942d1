/*
 * Public mutable fields; subclasses add the service's own result data.
 */
package com.baidu.idl.face.platform.network;

/**
 * 网络请求结果：HTTP 状态码、请求异常、错误提示的字符串资源 id（大于 0 时有效）
 */
public class BaseResponse {

    public int requestStatusCode;
    public Exception requestError;
    public int requestStatusMsgRes;
}
