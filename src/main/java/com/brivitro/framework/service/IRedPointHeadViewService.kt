/*
 * Declares an ARouter provider for an avatar view with a red-point badge, covering view creation,
 * avatar loading, count display and release.
 */
package com.brivitro.framework.service

import android.content.Context
import android.view.View

import com.alibaba.android.arouter.facade.template.IProvider

interface IRedPointHeadViewService : IProvider {

    /**
     * 创建红点头像视图
     * @param context 上下文
     */
    fun createHeadView(context: Context): View
    /**
     * Both URL and name are nullable; round defaults to true.
     */
    fun loadAvatarImage(avatarUrl:String?,name:String?, round:Boolean=true)
    /**
     * 释放资源
     */
    fun release()  
    /**
     * 显示红点
     */
    fun showRedPoint(count:String?)       
}
