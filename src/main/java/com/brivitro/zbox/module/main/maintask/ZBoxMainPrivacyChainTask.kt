/*
 * Blocks the chain on consent. A stored agreed flag skips the dialog. Otherwise a dialog either
 * stores the flag and continues to the permission step or finishes the activity, so the later
 * steps never run.
 */
package com.brivitro.zbox.module.main.maintask

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.brivitro.dialog.ZFDialog
import com.brivitro.zbox.lib.common.task.ChainTask
import com.brivitro.zbox.lib.common.task.ZBoxChainTask
import com.brivitro.zbox.module.main.R
import store.ZBoxSharedStore

/** First start: the user agrees to the user agreement and privacy policy before anything else runs. */
@Keep
class ZBoxMainPrivacyChainTask(context: Context) : ZBoxChainTask(context) {

    public override fun getNextChainTask(): Class<out ChainTask> {
        return ZBoxMainPermissionChainTask::class.java
    }

    override fun run() {
        // Set only by the agree button and never cleared here, so the dialog appears until the
        // first agreement.
        if (ZBoxSharedStore.getInstance().getBoolean(KEY_AGREED)) {
            runNextChainTask()
            return
        }
        val activity = getContext() as Activity
        // Not cancelable, so only the two buttons can close it.
        ZFDialog.Builder(activity)
            .setTitle(activity.getString(R.string.zbox_privacy_title))
            .setMessage(activity.getString(R.string.zbox_privacy_content))
            .setCancelable(false)
            .setPositiveButton(activity.getString(R.string.zbox_privacy_agree)) {
                // Stored before continuing, so later starts skip the dialog whatever the next
                // steps do.
                ZBoxSharedStore.getInstance().putBoolean(KEY_AGREED, true)
                runNextChainTask()
            }
            .setNegativeButton(activity.getString(R.string.zbox_privacy_disagree)) { activity.finish() }
            .show()
    }

    companion object {
        /**
         * The boolean key in ZBoxSharedStore that marks agreement.
         */
        const val KEY_AGREED = "privacy_agreed"
    }
}
