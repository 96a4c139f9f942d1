/*
 * Acts on a permission result: when it is granted, the dialer opens with the activity's service
 * phone number, and otherwise a toast asks for the call permission.
 */
package com.brivitro.zbox.account

import android.content.Intent
import android.net.Uri
import com.brivitro.framework.ui.ui.R
import com.brivitro.zbox.account.AccountApplyActivity
import fu.Consumer
import v5.Permission
import toast.ZBoxToast

class CallPermissionConsumer<T>(private val activity: AccountApplyActivity) :
        Consumer<Permission> {
    override fun accept(permission: Permission) {
        if (permission.granted) {
            val callIntent = Intent()
            // ACTION_DIAL only fills in the number, so the user still places the call.
            callIntent.action = Intent.ACTION_DIAL
            callIntent.data = Uri.parse("tel:" + activity.applyConfig().servicePhone())
            activity.startActivity(callIntent)
        } else

        // 请开启拨打电话权限
            ZBoxToast.showRes(R.string.permission_call)
    }
}
