/*
 * Declares a deprecated ARouter provider exposing four nullable config maps with star-projected
 * keys and values.
 */
package com.brivitro.framework.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 配置获取
 **/
@Deprecated("已过时，请使用 ZBoxConfigManager 或 ZBoxConfigProviderProxy 代替。")
interface IBHConfigService : IProvider {
    /**
     * Star projection means callers must cast entries before use.
     */
    fun getFirstConfigMap(): HashMap<*, *>?
    fun getSecondConfigMap(): HashMap<*, *>?
    fun getThirdConfigMap(): HashMap<*, *>?
    fun getFourthConfigMap(): HashMap<*, *>?
}
