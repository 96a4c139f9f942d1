package com.brivitro.framework.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * What the app shell provides to the modules, implemented as an ARouter IProvider.
 */
interface IAppService : IProvider {
    /** The page an audio call is shown over when no page of the call is open. */
    fun getEmptyAudioActivity(): Activity?
}
