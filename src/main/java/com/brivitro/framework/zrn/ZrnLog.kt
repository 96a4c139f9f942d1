package com.brivitro.framework.zrn

/**
 * Module log under the name other modules use; written by ZRNLogger.
 */
object ZrnLog {
    @JvmStatic
    fun log(msg: String) = ZRNLogger.log(msg)
}
