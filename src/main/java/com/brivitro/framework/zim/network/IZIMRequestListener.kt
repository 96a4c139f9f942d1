/*
 * Receives an untyped reply object on success, or an integer error code with an optional message.
 */
package com.brivitro.framework.zim.network

/**
 * 请求结果回调（主线程）：onSuccess 收到服务端的应答（如 ZIMCommonResponse），onError 收到请求失败的错误码与说明。
 */
interface IZIMRequestListener {
    fun onSuccess(obj: Any?)

    fun onError(errorCode: Int, msg: String?)
}
