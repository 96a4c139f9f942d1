package com.brivitro.base.utils

/** The workbench tab's page. Its fragment is not in the tree, so there is none to give and the tab is left out. */
object WorkFragmentFactory {
    @JvmStatic fun create(): Any? = null
}
