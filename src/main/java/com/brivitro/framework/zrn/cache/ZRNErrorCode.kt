/*
 * Bundle failure codes with user-facing text; 99 asks the user to retry.
 */
package com.brivitro.framework.zrn.cache

enum class ZRNErrorCode(val code: Int, val message: String) {
    ERROR_DOWN_LOAD_FAILURE(99, "当前网络异常，请重试加载页面")
}
