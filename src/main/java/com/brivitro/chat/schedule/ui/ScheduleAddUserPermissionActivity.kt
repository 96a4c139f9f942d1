package com.brivitro.chat.schedule.ui

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The page that adds users to share the calendar with. The page itself is in no file of the tree: start opens its
 * route, with the ids of the users already added (INVITE_MEMBER_SELECTED_IDS_KEY).
 */
class ScheduleAddUserPermissionActivity {
    companion object {
        @JvmStatic
        fun start(activity: Activity, bundle: Bundle) {
            ARouter.getInstance().build("/chat/ScheduleAddUserPermissionActivity").with(bundle).navigation(activity)
        }
    }
}
