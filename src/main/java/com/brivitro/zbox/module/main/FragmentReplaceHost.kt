package com.brivitro.zbox.module.main

import androidx.fragment.app.Fragment

/** Puts a page (splash, home) into the main screen's content. */
interface FragmentReplaceHost {
    fun replaceFragment(fragment: Fragment, tag: String)
}
