/*
 * Carries a string error code, a display message and optional server extras. The primary
 * constructor reconciles three ways of passing these, and the secondary constructors and factories
 * build common local errors from ZIMErrorCode.
 */
package com.brivitro.framework.zim.network.core

/**
 * IM 接口错误：code 为服务端 statusCode（或本地错误码），msg 为提示文字，result 为服务端附带的 result 字段。
 */
open class ZIMApiException(
    code: String = DEFAULT_CODE,
    message: String? = null,
    msg: String? = message,
    errcode: Int? = null,
) : Exception(msg ?: message) {

    /**
     * An integer errcode overrides code: errcode=500 with code "x" gives "500".
     */
    var code: String = errcode?.toString() ?: code

    var subCode: String = ""

    /**
     * Never null, since it falls back to empty. message and msg can be used interchangeably
     * because msg defaults to message.
     */
    var msg: String = msg ?: ""

    var result: String? = null

    /** HTTP 出错时的响应体 */
    var errorBody: String? = null

    constructor(code: Int, msg: String) : this(code.toString(), msg)

    constructor(error: ZIMErrorCode, msg: String) : this(error.code.toString(), msg)

    override fun toString(): String = "ZIMApiException(code=$code, subCode=$subCode, msg=$msg)"

    companion object {
        const val DEFAULT_CODE = "-1"

        fun defaultError() = ZIMApiException(DEFAULT_CODE, "网络异常，请稍候重试")

        fun resultFormatError() = ZIMApiException(ZIMErrorCode.RESULT_FORMAT_ERROR, "数据格式错误")

        fun ParameterError() = ZIMApiException(ZIMErrorCode.ERROR_PARAMS, "参数错误")

        fun ResponseError() = ZIMApiException(ZIMErrorCode.RESPONSE_ERROR, "服务器响应异常")

        /** 由网络层的异常转换而来；已是 ZIMApiException 的原样返回。 */
        fun from(t: Throwable): ZIMApiException {
            // Returns the original as is, so its code and message are kept instead of being
            // wrapped a second time.
            if (t is ZIMApiException) return t
            return ZIMApiException(DEFAULT_CODE, t.message ?: "网络异常，请稍候重试")
        }
    }
}

/** 下载等回调用的错误。 */
class ZIMApiErrorException(code: String = DEFAULT_CODE, msg: String? = null) : ZIMApiException(code, msg) {
    companion object {
        fun defaultError() = ZIMApiErrorException(DEFAULT_CODE, "网络异常，请稍候重试")
    }
}
