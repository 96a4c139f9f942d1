package com.brivitro.zbox.module.main

import androidx.fragment.app.Fragment

/** Removes a page (splash, ...) from the main screen. */
interface FragmentRemoveHost {
    fun removeFragment(fragment: Fragment)
}
