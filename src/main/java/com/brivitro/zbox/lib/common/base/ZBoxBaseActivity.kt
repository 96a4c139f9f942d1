package com.brivitro.zbox.lib.common.base

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Base of the shell's screens. A screen with a side drawer gives its drawer container and content; the start-up
 * chain tells it when it is done.
 */
open class ZBoxBaseActivity : AppCompatActivity() {

    open val drawerFragment: Fragment? get() = null

    open val drawerContainer: FrameLayout? get() = null

    open fun openDrawer(animate: Boolean) {}

    open fun closeDrawer(animate: Boolean) {}

    /** Puts the side-bar page into the drawer. */
    open fun showSidebarFragment() {}

    /** Called when the start-up chain has run to its end. */
    open fun onStartupComplete() {}
}
