package com.brivitro.zbox.monitor.ui.abilty

/** What a menu item of the video screens does when it is tapped. */
abstract class ZBoxPlayAbility {
    abstract fun onStart()
}
