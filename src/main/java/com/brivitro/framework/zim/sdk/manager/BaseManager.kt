/*
 * Keeps a volatile attached flag and the context used by fetchString. An override of onAttach or
 * onDestroy that skips super leaves the flag and context unchanged.
 */
package com.brivitro.framework.zim.sdk.manager

import android.content.Context
import androidx.annotation.StringRes

/**
 * SDK 管理器的基类：登录后 onAttach，退出登录时 onDestroy，内存紧张时 onTrimMemory。
 * 回调到达时管理器若已销毁，结果会被丢弃（isAttach / isDestroy）。
 */
abstract class BaseManager {

    @Volatile
    private var attached = false

    var context: Context? = null
        private set

    open fun onAttach(context: Context) {
        // Prefers the application context, falling back to the given one only when that is null.
        this.context = context.applicationContext ?: context
        attached = true
    }

    open fun onDestroy() {
        attached = false
    }

    open fun onTrimMemory() {
    }

    fun isAttach(): Boolean = attached

    fun isDestroy(): Boolean = !attached

    /** 取字符串资源；未 attach 时为空串。 */
    fun fetchString(@StringRes resId: Int): String = context?.getString(resId) ?: ""
}
