package com.brivitro.cloud.main.group

import androidx.lifecycle.ViewModelProvider
import com.brivitro.cloud.bean.CloudFileBean
import com.brivitro.cloud.core.api.ZboxCloudApiService
import com.brivitro.cloud.foundation.ToastUtils
import com.brivitro.cloud.main.CloudFileMainVM
import popup.GroupActionPopup

/**
 * What the action menu of a group space in the list does: turns its secure mode (sec_level 1: opening its files needs
 * a new face check) on or off on the cloud server, then has the row at position redrawn.
 */
class ItemActionCallback(
    private val item: CloudFileBean,
    private val fragment: GroupSpaceFragment,
    private val position: Int
) : GroupActionPopup.OnActionListener {

    override fun onSecureChanged(secure: Boolean) {
        val level = if (secure) 1 else 0
        ZboxCloudApiService.request("group/space/${item.metadata?.id}/sec-level", mapOf("sec_level" to level), onSuccess = {
            item.setSecLevel(level)
            val activity = fragment.activity ?: return@request
            activity.runOnUiThread {
                ViewModelProvider(activity).get(CloudFileMainVM::class.java).itemChanged(position)
            }
        }, onError = { ToastUtils.show(it.msg) })
    }
}
