package com.brivitro.framework.service

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.facade.template.IProvider

import verifycode.VerifyCodeCallBack

/**
 * 验证码弹框处理
 **/
interface VerifyCodeService : IProvider {
    /**
     * 被动请求验证码（生命周期感知）
     */
    fun requestVerifyCodeWithLifecycle(
        lifecycleOwner: LifecycleOwner, bundleManager: VerifyCodeCallBack
    )
    
    /**
     * 显示验证码对话框
     */
    fun showVerifyCodeDialog(activity: FragmentActivity)

    /**
     * 主动请求验证码
     * @param ignoreClickMultiConstraint 是否忽略容错重复点击限制 默认false
     */
    fun requestVerifyCode(ignoreClickMultiConstraint: Boolean = false)

    /**
     * 释放方法
     */
    fun release()
}
