package com.brivitro.zbox.module.main

/** The main screen as the side bar's window API sees it. */
interface ZBoxMainHost {
    /** Shows (true) or hides the side bar. */
    fun setSideBarVisible(visible: Boolean)
}
