package com.brivitro.framework.service

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.facade.template.IProvider

import callback.WifiAuthCallback

/**
 * 判断当前wifi使用时候必须验证
 **/
interface WifiAuthService : IProvider {

    /**
     * 请求WIFI验证（生命周期管理版本）
     */
    fun requestWifiAuthWithLifecycle(
        lifecycleOwner: LifecycleOwner,
        wifiAuthCallback: WifiAuthCallback)

    /**
     * 显示WIFI验证框
     */
    fun showWifiAuthDialog(activity: FragmentActivity)

    /**
     * 请求WIFI验证
     * @param ignoreClickMultiConstraint 是否忽略容错重复点击限制
     */
    fun requestWifiAuth(ignoreClickMultiConstraint: Boolean = false)

    /**
     * 刷新WIFI验证状态
     */
    fun refreshAuthStatus()

    /**
     * 释放方法
     */
    fun release()
}
