package com.brivitro.zbox.old.vm

import com.brivitro.base.ui.BaseViewModel

/**
 * The profile page's view model. The page reads the user from the SDK itself; this holds its progress state.
 */
class MineInfoVM : BaseViewModel()
