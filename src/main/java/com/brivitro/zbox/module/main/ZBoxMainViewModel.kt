package com.brivitro.zbox.module.main

import com.brivitro.zbox.lib.common.base.ZBoxBaseViewModel

/** The main screen's view model. */
class ZBoxMainViewModel : ZBoxBaseViewModel()
