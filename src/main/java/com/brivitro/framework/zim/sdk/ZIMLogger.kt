/*
 * Routes SDK log lines to android.util.Log under the tag ZIM. Debug-level calls check one shared
 * volatile flag first, so switching it at runtime takes effect on every thread; info, warn and
 * error ignore the flag. The many short names are aliases of the same few methods, and a null
 * message is logged as an empty string.
 */
package com.brivitro.framework.zim.sdk

import android.util.Log

/**
 * ZIM 日志：info/warn/error 始终输出，debug 级别（log/d/dbLogger/debug）只在打开调试时输出。
 */
class ZIMLogger private constructor() {

    companion object {
        private const val TAG = "ZIM"

        @Volatile
        private var debugEnabled = false

        /**
         * Returns the companion itself, so ZIMLogger.instance.x reaches the same members as
         * ZIMLogger.x.
         */
        val instance: Companion get() = this

        fun setDebugEnabled(enabled: Boolean) {
            debugEnabled = enabled
        }

        fun isDebugEnabled(): Boolean = debugEnabled

        fun isEnabled(): Boolean = debugEnabled

        fun isLogEnabled(): Boolean = debugEnabled

        fun isDebug(): Boolean = debugEnabled

        fun log(msg: String?) = debug(msg)

        fun log(tag: String, msg: String?) {
            if (debugEnabled) Log.d(tag, msg ?: "")
        }

        fun d(msg: String?) = debug(msg)

        fun dbLogger(msg: String?) = debug(msg)

        fun debug(msg: String?) {
            if (debugEnabled) Log.d(TAG, msg ?: "")
        }

        fun info(msg: String?) {
            Log.i(TAG, msg ?: "")
        }

        fun warn(msg: String?) {
            Log.w(TAG, msg ?: "")
        }

        fun error(msg: String?) {
            Log.e(TAG, msg ?: "")
        }

        fun e(msg: String?) = error(msg)

        fun logError(msg: String?) = error(msg)
    }
}
