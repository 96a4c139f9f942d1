package com.brivitro.framework.zim.ui.base

import androidx.lifecycle.ViewModel

/** Base of the IM UI screens' view models. */
open class ZIMUIViewModel : ViewModel()
