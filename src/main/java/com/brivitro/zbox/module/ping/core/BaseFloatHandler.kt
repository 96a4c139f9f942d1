package com.brivitro.zbox.module.ping.core

import android.view.View
import com.brivitro.zbox.module.ping.TopFloatActivity

/**
 * A float the ping module shows on top of the app: it builds its view inside [TopFloatActivity]; its level, tag
 * prefix and id name it in the task queue (runnable id = prefix + id).
 */
abstract class BaseFloatHandler {

    abstract fun getFloatLevel(): Int

    abstract fun getTagPrefix(): String

    abstract fun getFloatId(): String

    abstract fun createView(activity: TopFloatActivity): View

    open fun onShow() {}

    open fun onDestroyView(activity: TopFloatActivity) {}

    fun getRunnableId(): String = getTagPrefix() + getFloatId()

}
