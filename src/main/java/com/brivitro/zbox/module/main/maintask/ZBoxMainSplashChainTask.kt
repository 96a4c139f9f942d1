/*
 * Decides on each start whether to show a splash ad. When it cannot be shown, the chain goes
 * straight on to the IM step. Otherwise the splash fragment is shown, and the chain resumes only
 * from the fragment's onFinish.
 */
package com.brivitro.zbox.module.main.maintask

import android.content.Context
import androidx.annotation.Keep
import com.brivitro.zbox.lib.common.task.ChainTask
import com.brivitro.zbox.lib.common.task.ZBoxChainTask
import com.brivitro.zbox.module.main.FragmentRemoveHost
import com.brivitro.zbox.module.main.FragmentReplaceHost
import com.brivitro.zbox.module.main.splash.ZBoxSplashAdvertHelper
import com.brivitro.zbox.module.main.splash.ZBoxSplashFragment

/** The splash ad fetched on an earlier start is shown (within its daily limits) with its countdown; a new one is fetched. */
@Keep
class ZBoxMainSplashChainTask(context: Context) : ZBoxChainTask(context) {

    public override fun getNextChainTask(): Class<out ChainTask> {
        return ZBoxMainIMChainTask::class.java
    }

    override fun run() {
        // Empty when there is no ad or it has no image_url.
        val imageUrl = ZBoxSplashAdvertHelper.getFirstAdInfo()?.optString("image_url").orEmpty()
        // Started before the check, so it runs on every start, whether or not an ad is shown.
        ZBoxSplashAdvertHelper.runInBackground()
        if (!ZBoxSplashAdvertHelper.canShowAd(imageUrl)) {
            runNextChainTask()
            return
        }
        // Counted before the fragment is shown.
        ZBoxSplashAdvertHelper.recordAdShown(imageUrl)
        val fragment = ZBoxSplashFragment()
        // The splash is removed first, and only then does the chain go on, so IM login waits for
        // the splash to finish.
        fragment.onFinish = {
            (getContext() as FragmentRemoveHost).removeFragment(fragment)
            runNextChainTask()
        }
        (getContext() as FragmentReplaceHost).replaceFragment(fragment, "ZBoxSplashFragment")
    }
}
