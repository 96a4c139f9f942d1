/*
 * Declares an ARouter provider for analytics tracking. It covers page and event tracking, fragment
 * and activity visibility callbacks, and reporting of H5 clicks.
 */
package com.brivitro.framework.service

import android.app.Activity

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Every argument is nullable except portal's path, and portal's other three parameters default to
 * null.
 */
interface ITraceToolService : IProvider {
    /**
     * 页面追踪
     */
    fun trackPage(name : String?, refer : String?)

    /**
     * 事件追踪
     */
    fun trackEvent(name : String?, value: MutableMap<String, String>?)

    /**
     * fragment显示
     */
    fun onFragmentShown(fragment: Fragment?)

    /**
     * fragment隐藏
     */
    fun onFragmentHidden(fragment: Fragment?)
    /**
     * activity可视
     */
    fun onResume(activity: Activity?)
    /**
     * activity暂停
     */
    fun onPause(activity: Activity?)
    /**
     * 上报H5点击
     */
    fun portal(path: String, eventId: String? = null, apiHost: String? = null, extra: Map<String, Any>? = null)
}
