/*
 * Puts the home fragment into the activity and shows the side bar, then passes control to the
 * call-state sync step.
 */
package com.brivitro.zbox.module.main.maintask

import android.content.Context
import androidx.annotation.Keep
import com.brivitro.zbox.lib.common.base.ZBoxBaseActivity
import com.brivitro.zbox.lib.common.task.ChainTask
import com.brivitro.zbox.lib.common.task.ZBoxChainTask
import com.brivitro.zbox.module.main.FragmentReplaceHost
import com.brivitro.zbox.module.main.home.ZBoxHomeFragment

/** Home: its tabs go into the main screen, the side bar into the drawer. */
@Keep
class ZBoxMainHomeChainTask(context: Context) : ZBoxChainTask(context) {

    public override fun getNextChainTask(): Class<out ChainTask> {
        return ZBoxMainCallStateSyncChainTask::class.java
    }

    /**
     * The context must implement FragmentReplaceHost and be a ZBoxBaseActivity; otherwise a cast
     * throws ClassCastException.
     */
    override fun run() {
        (getContext() as FragmentReplaceHost).replaceFragment(ZBoxHomeFragment(), "ZBoxHomeFragment")
        (getContext() as ZBoxBaseActivity).showSidebarFragment()
        // Continues at once, without waiting for home to load its tabs.
        runNextChainTask()
    }
}
