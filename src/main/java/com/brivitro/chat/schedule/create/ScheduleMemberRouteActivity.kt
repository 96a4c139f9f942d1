/*
 * Invisible routing step that checks whether the selected members have meeting conflicts before
 * the caller accepts the selection. initParams reads the selected members and the invite data from
 * the intent extras. initData sends the members' user ids and the invite's time range to the view
 * model. The observers registered in initViewObservable then end the activity. RESULT_OK is set
 * only when there are no conflicts or the user chooses to continue; cancelling or a check error
 * finishes without setting a result.
 */
package com.brivitro.chat.schedule.create

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.base.ui.BaseActivity
import com.brivitro.chat.R
import com.brivitro.chat.databinding.ActivityRouteEmptyLayoutBinding
import com.brivitro.dialog.ZFDialog

import java.util.ArrayList

@Route(path = "/chat/ScheduleMemberRouteActivity")
class ScheduleMemberRouteActivity :
    BaseActivity<ActivityRouteEmptyLayoutBinding, ScheduleMemberMeetingCheckVM>() {

    private var inviteData: Map<*, *>? = null
    /**
     * Only each entry's "userId" value is used later, and entries without one are skipped.
     */
    private var selectedMembers: ArrayList<Map<String, String>> = arrayListOf()

    override fun initParams() {
        super.initParams()
        intent.extras?.let {
            val data =
                (it.getSerializable("INVITE_MEMBER_SELECTED_RESULT_KEY") as MutableList<Map<String, String>>?)
            data?.let(selectedMembers::addAll)
            // If this is missing, initData finishes at once without running a check.
            inviteData = it.getSerializable("INVITE_MEMBER_DATA_KEY") as Map<*, *>?
        }
    }

    override fun initVariableId() = 0

    override fun initContentView(savedInstanceState: Bundle?) = R.layout.activity_route_empty_layout

    override fun initData() {
        super.initData()

        // "startTime" and "endTime" are cast to non-null Long, so a missing or differently typed
        // value throws here, while "workPlanId" may be null.
        inviteData?.run {
            val userIds = arrayListOf<String>()
            selectedMembers.forEach { m ->
                m["userId"]?.let(userIds::add)
            }
            viewModel.checkMeetingConflict(
                userIds,
                this["startTime"] as Long,
                this["endTime"] as Long,
                this["workPlanId"] as String?
            )
        } ?: finish()
    }

    override fun initViewObservable() {
        super.initViewObservable()

        // Members with conflicting meetings: ask before continuing, otherwise return right away
        viewModel.getConflictMembers().observe(this, Observer {
            // The message names at most three members: with five conflicts it lists the first
            // three followed by the count 5.
            if (it.isNotEmpty()) {
                ZFDialog.Builder(this)
                    .setTitle("会议冲突提醒")
                    .setMessage(
                        when (it.size) {
                            1 -> "选择人员中，${it[0]}有会议冲突，是否继续选择？"
                            2 -> "选择人员中，${it[0]}、${it[1]}有会议冲突，是否继续选择？"
                            3 -> "选择人员中，${it[0]}、${it[1]}、${it[2]}有会议冲突，是否继续选择？"
                            else -> "选择人员中，${it[0]}、${it[1]}、${it[2]}等${it.size}人有会议冲突，是否继续选择？"
                        }
                    )
                    .setNegativeButton("取消") { dialog: ZFDialog ->
                        dialog.dismiss()

                        // Finishing without setResult leaves the default RESULT_CANCELED for the
                        // caller.
                        finish()
                    }
                    .setPositiveButton("继续选择") { dialog: ZFDialog ->
                        dialog.dismiss()

                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    .show()
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        // Any reported check error also finishes without setting a result.
        viewModel.getCheckError().observe(this, Observer {
            finish()
        })
    }

}
