package com.brivitro.framework.zrn

/**
 * Module log under the name other modules use; written by ZRNLogger.
 */
object LogUtil {
    @JvmStatic
    fun i(msg: String) = ZRNLogger.info(msg)
}
