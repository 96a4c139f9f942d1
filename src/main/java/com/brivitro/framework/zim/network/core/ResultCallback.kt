/*
 * A failure carries a ZIMApiException with code and message.
 */
package com.brivitro.framework.zim.network.core

/** 下载结果：成功时给出本地文件路径。 */
interface ResultCallback {
    fun onSuccess(result: String)

    fun onFailure(e: ZIMApiException)
}
