package com.brivitro.zbox.lib.common.base

import androidx.lifecycle.ViewModel

/** Base of the shell's view models. */
open class ZBoxBaseViewModel : ViewModel()
