/*
 * Shows the details of one schedule and the actions on it. initParams puts the work plan id and
 * current user id into the view model, onResume reloads the details and answer data, and
 * initViewObservable sends each view model LiveData to a handler in the companion object, which
 * fills views and wires clicks. Members can be added by two routes, a React event received through
 * EventDispatcher between onCreate and onDestroy and an activity result for request 4099, and both
 * end in viewModel.addMembers. The title bar's more button opens a bottom dialog whose actions
 * depend on the schedule status and on whether the current user is the caller. The companion
 * handlers take the activity as a parameter and keep no state of their own.
 */
package com.brivitro.chat.schedule.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.ReactContext
import com.brivitro.base.ui.BaseActivity
import com.brivitro.base.ui.widget.empty.EmptyView
import com.brivitro.base.ui.widget.layout.TitleBarLayout
import com.brivitro.base.ui.widget.view.RoundCircleImageView
import com.brivitro.base.utils.EventTracker
import com.brivitro.base.utils.H5ChatNavigator
import com.brivitro.base.utils.ToastUtils
import com.brivitro.base.utils.UmengEvent
import com.brivitro.base.utils.WebLinkUtil
import com.brivitro.chat.AnswerDataHelper
import com.brivitro.chat.R
import com.brivitro.chat.databinding.ActivityScheduleDetailsLayoutBinding
import com.brivitro.chat.schedule.SignInDetailFragment
import com.brivitro.chat.schedule.SignInReviewFragment
import com.brivitro.chat.schedule.create.Creater
import com.brivitro.chat.schedule.create.MeetingRoom
import com.brivitro.chat.schedule.create.RemindTimeType
import com.brivitro.chat.schedule.create.ScheduleDraft
import com.brivitro.chat.schedule.create.ScheduleMemberBean
import com.brivitro.chat.schedule.model.WorkPlanVO
import com.brivitro.dialog.ZFDialog
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.im.enums.ConversationType
import com.brivitro.im.model.Conversation
import com.brivitro.router.ZRouter
import com.brivitro.router.annotation.Router
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.module.common.im.ZBoxImManager
import com.brivitro.zbox.sso.bean.QueryAnswerDataResp
import com.brivitro.zbox.sso.bean.ScheduleDetailsBean
import com.brivitro.zbox.sso.sdk.SSOSdk
import dateutil.DateFormatUtil
import util.StringEqualityChecker
import com.brivitro.workbench.utils.AvatarLoader
import listener.SelectResultListener
import json.JsonUtils
import share.ShareHelper

/**
 * Reachable through both router annotations. It implements SelectResultListener so that
 * EventDispatcher can deliver React Native events to onSelectResult.
 */
@Route(path = "/chat/ScheduleDetailsActivity")
@Router(path = "https://h5.m.app.example/schedule/detail.htm")
class ScheduleDetailsActivity : BaseActivity<ActivityScheduleDetailsLayoutBinding, ScheduleDetailsVM>(),
    SelectResultListener {

    /**
     * Only the member selection event is handled; null params and any other event name are
     * ignored.
     */
    override fun onSelectResult(context: ReactContext, eventName: String, params: Map<String, Any>?) {
        if (params == null) {
            return
        }
        if (StringEqualityChecker.isEqual(eventName, "selectMemberSuccess")) {
            // The safe cast treats a missing or non-boolean isCancel as not cancelled, so only an
            // explicit true stops the update.
            if (params["isCancel"] as? Boolean == true) {
                return
            }
            val selectedMembersRaw = JsonUtils.convert(params["members"], ArrayList::class.java)
            val selectedMembers = arrayListOf<String>()
            // If the conversion yields null, nothing is collected, and addMembers is still called,
            // with an empty list.
            selectedMembersRaw?.forEach {
                selectedMembers.add((it as HashMap<*, *>)[""].toString())
            }
            viewModel.addMembers(selectedMembers)
        }
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_schedule_details_layout
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initParams() {
        super.initParams()
        // The id comes from the launching intent's extras, and a second extra key is tried when
        // the first yields an empty id. Everything loaded later is keyed by this id.
        viewModel.setWorkPlanId(intent.extras?.getString("workPlanId") ?: "")
        if (viewModel.getWorkPlanId().isEmpty()) {
            viewModel.setWorkPlanId(intent.extras?.getString("") ?: "")
        }
        // The user id is null when the SDK has no user entry. The view model receives it as it is.
        viewModel.setUserId(SSOSdk.getInstance().getUserEntry()?.userId)
        // The binding gets the view model here, before the observers in initViewObservable are
        // attached.
        binding.setViewModel(viewModel)
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // All four observers use the activity as lifecycle owner, so they stop with it. The
        // details handler requires a non-null bean, because of the !! on the emitted value.
        viewModel.getScheduleDetails().observe(this, Observer { handleBindDetails(this, it!!) })
        viewModel.getShowContentEvent().observe(this, Observer<Any?> { handleHideEmptyView(this, it) })
        viewModel.getFinishEvent().observe(this, Observer<Any?> { handleFinish(this, it) })
        viewModel.getAnswerData().observe(this, Observer { handleUpdateRightVisibility(this, it) })
    }

    // 日程成员上限，配置无法解析时为 300
    fun getMemberLimit(): Int {
        ZBoxZMASConfigManager.getConfig("com.zbox.baohe_config", "member_limit", "")
        // The result caps the member picker's maxSelectCount in handleAddUsersClick. The work_plan
        // field of the parsed JSON supplies the value, and 300 is used only when parsing returns
        // null.
        return ZBoxZMASConfigManager.getConfig(
                "com.zbox.baohe_config",
                "member_limit",
                ""
            ).parseJsonObject(false)?.optInt("work_plan") ?: 300
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            // 4098：修改日程页返回；4099：邀请成员页返回
            when (requestCode) {
                // After a successful modify, the details screen closes and does not reload in
                // place.
                4098 -> finish()
                // The result list is cast without a check to maps. Entries whose userId is absent
                // or not a String are skipped. Only the ids that were collected reach addMembers.
                4099 -> intent?.apply {
                    val selectedMembers =
                        getSerializableExtra("INVITE_MEMBER_SELECTED_RESULT_KEY") as MutableList<Map<*, *>>?
                    selectedMembers?.apply {
                        val temp = ArrayList<String>()
                        forEach {
                            (it["userId"] as String?)?.apply {
                                temp.add(this)
                            }
                        }
                        viewModel.addMembers(temp)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeListener in onDestroy, so onSelectResult receives events only while
        // the activity exists.
        EventDispatcher.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Both loads run on every resume, so the details and the title bar's right view refresh
        // after returning from any screen opened here.
        viewModel.loadScheduleDetails()
        viewModel.loadAnswerData()
    }

    companion object{

        /**
         * Opens the invitation details screen through the router and passes only the schedule id
         * as workPlanId.
         */
        fun handleInvitationClick(
             bean: ScheduleDetailsBean,
        ) {
            val bundle = Bundle()
            bundle.putString("workPlanId", bean.id)
            BaseActivity.startWithRouter("/chat/InvitationDetailsActivity", bundle)
        }

        /**
         * Writes every field of the bean into views looked up by id. The !! means a layout without
         * one of these ids crashes. It runs again on each emission from getScheduleDetails, so
         * listeners are replaced with ones capturing the newest bean.
         */
        fun handleBindDetails(activity: ScheduleDetailsActivity, bean: ScheduleDetailsBean) {
            activity.findViewById<TextView>(R.id.tvScheduleContent)!!.text = bean.name
            activity.findViewById<TextView>(R.id.tvBeginTime)!!.text = bean.startTime
            val dateBegin = DateFormatUtil.parseDate(bean.startDate)
            activity.findViewById<TextView>(R.id.tvBeginDate)!!.text =
                DateFormatUtil.formatDate(dateBegin) + " " + DateFormatUtil.formatWeek(dateBegin)
            // Start and end are each built as "date time" strings. DateFormatUtil compares the
            // two, and the resulting seconds are formatted as the duration text.
            val resultSeconds = DateFormatUtil.diffTime(
                "${bean.startDate} ${bean.startTime}",
                "${bean.endDate} ${bean.endTime}"
            )
            activity.findViewById<TextView>(R.id.tvDuration)!!.text =
                DateFormatUtil.formatDuration(resultSeconds)
            activity.findViewById<TextView>(R.id.tvEndTime)!!.text = bean.endTime
            val dateEnd = DateFormatUtil.parseDate(bean.endDate)
            activity.findViewById<TextView>(R.id.tvEndDate)!!.text =
                DateFormatUtil.formatDate(dateEnd) + " " + DateFormatUtil.formatWeek(dateEnd)
            // remindBefore of 0 wins regardless of remindBeforeTime. A remindBeforeTime that
            // matches no RemindTimeType value gets the same text as no reminder.
            activity.findViewById<TextView>(R.id.tvScheduledRemind)!!.text =
                if (bean.remindBefore == 0) "" else if (bean.remindBeforeTime == RemindTimeType.BEGINNING_REMIND.value()) "\u5f00\u59cb\u65f6\uff0c\u5e94\u7528\u5185\u63d0\u9192"
                else if (bean.remindBeforeTime == RemindTimeType.FIVE_MINUTES_BEFORE_REMIND.value()) "5\u5206\u949f\u524d\uff0c\u5e94\u7528\u5185\u63d0\u9192"
                else if (bean.remindBeforeTime == RemindTimeType.FIFTEEN_MINUTES_BEFORE_REMIND.value()) "15\u5206\u949f\u524d\uff0c\u5e94\u7528\u5185\u63d0\u9192"
                else if (bean.remindBeforeTime == RemindTimeType.THIRTY_MINUTES_BEFORE_REMIND.value()) "30\u5206\u949f\u524d\uff0c\u5e94\u7528\u5185\u63d0\u9192"
                else if (bean.remindBeforeTime == RemindTimeType.ONE_HOUR_BEFORE_REMIND.value()) "1\u5c0f\u65f6\u524d\uff0c\u5e94\u7528\u5185\u63d0\u9192"
                else ""
            // These views are only ever made visible here, so their hidden state must come from
            // the layout. A bean without a room name or place leaves them as they were.
            if (!TextUtils.isEmpty(bean.meetingRoomName)) {
                activity.findViewById<TextView>(R.id.tvScheduledMeeting)!!.visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvScheduledMeeting)!!.text =
                    "${bean.meetingRoomName}"
            }
            if (!TextUtils.isEmpty(bean.place)) {
                activity.findViewById<TextView>(R.id.tvScheduledAddress)!!.visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvScheduledAddress)!!.text = bean.place
            }
            AvatarLoader.loadAvatar(
                activity,
                bean.callerAvater,
                bean.callerName,
                activity.findViewById<RoundCircleImageView>(R.id.ivAvatar)!!
            )
            // Either match is enough: callerUserId against the SSO userId, or callerId against the
            // empNo. TextUtils.equals is true when both sides are null.
            val isCaller =
                TextUtils.equals(bean.callerUserId, SSOSdk.getInstance().getUserEntry()?.userId) || TextUtils.equals(bean.callerId, SSOSdk.getInstance().getUserEntry()?.empNo)
            // The caller's name is shown only when the current user is not the caller.
            activity.findViewById<TextView>(R.id.tvCreater)!!.text =
                if (isCaller) "" else bean.callerName
            activity.findViewById<TextView>(R.id.tvScheduledInvitation)!!
                .setOnClickListener { handleInvitationClick(bean) }
            if (!TextUtils.isEmpty(bean.describes)) {
                activity.findViewById<LinearLayout>(R.id.llScheduledDescribe)!!.visibility =
                    View.VISIBLE
                // The description goes through WebLinkUtil tied to the activity's lifecycleScope,
                // so any work it starts is scoped to this activity.
                val spannable = SpannableString.valueOf(bean.describes)
                val tvScheduledDescribe = activity.findViewById<TextView>(R.id.tvScheduledDescribe)!!
                WebLinkUtil.bindWebLink(tvScheduledDescribe, spannable, activity.lifecycleScope)
            }
            activity.findViewById<TitleBarLayout>(R.id.lyTitle)!!
                .setRightImage(R.mipmap.icon_more_dark)
            activity.findViewById<TitleBarLayout>(R.id.lyTitle)!!.setRightImageViewVisible(View.VISIBLE)
            // The more and sign-in listeners capture this bean and isCaller, so they act on the
            // details as of the latest bind.
            activity.findViewById<TitleBarLayout>(R.id.lyTitle)!!
                .setRightImageClickListener { handleMoreClick(activity, bean, isCaller, it) }
            activity.findViewById<TextView>(R.id.tvSignIn)!!
                .setOnClickListener { handleSignClick(isCaller, activity, bean, it) }

            // The count includes the caller. With one person, tvAddGroup gets no listener. With
            // exactly 2, the label changes and 2 is passed as chatType, which onChatClick treats
            // as a one-to-one chat. For example, 5 members take the group path.
            val size = bean.selectedUserContainCaller.size
            if (size > 1) {
                if (size == 2) {
                    activity.findViewById<TextView>(R.id.tvAddGroup)!!.text = ""
                }
                activity.findViewById<TextView>(R.id.tvAddGroup)!!
                    .setOnClickListener { handleChatClick(size, bean, activity, it) }
            }
        }

        fun handleShareContent(shareContent: String) {
            // The text is passed on to ShareHelper with fixed type and extra arguments.
            ShareHelper.share(shareContent, 13, "")
        }

        fun handleShareClick(dialog: ZFDialog,it:ScheduleDetailsActivity,view:View) {
            onShareClick(dialog,it,view)
        }

        private fun onShareClick(dialog: ZFDialog,it:ScheduleDetailsActivity,view:View) {
            // The event is tracked and the more dialog closed before sharing starts. The share
            // sheet opens only when getShareContent emits, and each click adds one more observer
            // owned by the activity.
            EventTracker.trackEvent(UmengEvent.CLICK_SCHEDULEDETAIL_SHARE)
            dialog.dismiss()
            it.viewModel.getShareContent().observe(it, Observer { content ->
                handleShareContent(content)
            })
        }

        fun handleAddUsersClick(dialog: ZFDialog,
            scheduleDetailsBean: ScheduleDetailsBean,
            activity: ScheduleDetailsActivity,v:View){
            // Builds the ids of all current members, caller included, as a comma-joined list. For
            // example, users a, b, c give "a,b," and the substring trims it to "a,b". They are
            // passed as uncancellable members, so the picker cannot deselect them. maxSelectCount
            // comes from getMemberLimit, and an empty member list opens nothing.
            EventTracker.trackEvent(UmengEvent.CLICK_SCHEDULEDETAIL_ADDUSERS)
            dialog.dismiss()
            val ownerId = StringBuilder()
            for (user in scheduleDetailsBean.selectedUserContainCaller) {
                ownerId.append(user.userId).append(",")
            }
            if (ownerId.isNotEmpty()) {
                val owner = ownerId.substring(0, ownerId.toString().length - 1)
                ZRouter.open("https://com.brivitro.im.handler.SelectMemberHandler?maxSelectCount=" + activity.getMemberLimit() + "&uncancellableMembers=" + owner + "&bhSelectType=0")
            }
        }

        /**
         * Copies the bean into a ScheduleDraft for the create screen in edit mode, then launches
         * it with request 4098. On RESULT_OK, onActivityResult closes this screen.
         */
        fun handleModifyClick(dialog: ZFDialog,
                              scheduleDetailsBean: ScheduleDetailsBean,
                              activity: ScheduleDetailsActivity,v:View){
            EventTracker.trackEvent(UmengEvent.CLICK_SCHEDULEDETAIL_MODIFY)
            dialog.dismiss()
            val scheduleDraft = ScheduleDraft()
            scheduleDraft.id = scheduleDetailsBean.id
            scheduleDraft.title = scheduleDetailsBean.name
            val meetingRoom = MeetingRoom()
            meetingRoom.id = scheduleDetailsBean.meetingRoomId
            meetingRoom.name = scheduleDetailsBean.meetingRoomName
            scheduleDraft.meetingRoom = meetingRoom
            scheduleDraft.startTime =
                DateFormatUtil.parseDateTime(scheduleDetailsBean.startDate + " " + scheduleDetailsBean.startTime)
            scheduleDraft.endTime =
                DateFormatUtil.parseDateTime(scheduleDetailsBean.endDate + " " + scheduleDetailsBean.endTime)
            scheduleDraft.address = scheduleDetailsBean.place
            scheduleDraft.isSendChat = scheduleDetailsBean.pushIm == 1
            // Same remind decision as in handleBindDetails, except that an unrecognised
            // remindBeforeTime falls back to FIFTEEN_MINUTES_BEFORE_REMIND instead of no reminder.
            scheduleDraft.remindTime =
                if (scheduleDetailsBean.remindBefore == 0) RemindTimeType.NO_REMIND else if (scheduleDetailsBean.remindBeforeTime == RemindTimeType.BEGINNING_REMIND.value()) RemindTimeType.BEGINNING_REMIND else if (scheduleDetailsBean.remindBeforeTime == RemindTimeType.FIVE_MINUTES_BEFORE_REMIND.value()) RemindTimeType.FIVE_MINUTES_BEFORE_REMIND else if (scheduleDetailsBean.remindBeforeTime == RemindTimeType.FIFTEEN_MINUTES_BEFORE_REMIND.value()) RemindTimeType.FIFTEEN_MINUTES_BEFORE_REMIND else if (scheduleDetailsBean.remindBeforeTime == RemindTimeType.THIRTY_MINUTES_BEFORE_REMIND.value()) RemindTimeType.THIRTY_MINUTES_BEFORE_REMIND else if (scheduleDetailsBean.remindBeforeTime == RemindTimeType.ONE_HOUR_BEFORE_REMIND.value()) RemindTimeType.ONE_HOUR_BEFORE_REMIND else RemindTimeType.FIFTEEN_MINUTES_BEFORE_REMIND
            scheduleDraft.describe = scheduleDetailsBean.describes
            val creater = Creater()
            creater.userId = scheduleDetailsBean.callerUserId
            creater.name = scheduleDetailsBean.callerName
            creater.avater = scheduleDetailsBean.callerAvater
            creater.empNo = scheduleDetailsBean.callerId
            scheduleDraft.creater = creater
            val memberList: ArrayList<ScheduleMemberBean> = ArrayList()
            // The current user is left out of the draft's members when either the userId or the
            // empNo matches. Here the userId comes from getUserId(), and elsewhere it comes from
            // getUserEntry()?.userId.
            for (user in scheduleDetailsBean.selectedUserContainCaller) {
                if (!TextUtils.equals(
                        user.userId,
                        SSOSdk.getInstance().getUserId()
                    ) && !TextUtils.equals(
                        user.id, SSOSdk.getInstance().getUserEntry()?.empNo
                    )
                ) {
                    val scheduleMemberBean = ScheduleMemberBean()
                    scheduleMemberBean.userId = user.userId
                    scheduleMemberBean.userName = user.name
                    scheduleMemberBean.userAvatar = user.avatar
                    memberList.add(scheduleMemberBean)
                }
            }
            scheduleDraft.memberList = memberList
            scheduleDraft.needRemindMsg = scheduleDetailsBean.needRemindMsg()
            val bundle = Bundle()
            // The draft travels as a Parcelable under ScheduleInfo. The transition animations are
            // applied through ARouter's withTransition.
            bundle.putParcelable("ScheduleInfo", scheduleDraft)
            ARouter.getInstance().build("/chat/ScheduleCreateActivity")
                .with(bundle)
                .withTransition(R.anim.bottom_in, R.anim.bottom_silent)
                .navigation(activity, 4098)
        }

        fun handleCancelClick(dialog: ZFDialog,
                              activity: ScheduleDetailsActivity,v:View){
            // Two steps: the more dialog is closed first, then a separate confirm dialog is shown.
            // Only its positive button reaches handleCancelSchedule.
            EventTracker.trackEvent(UmengEvent.CLICK_SCHEDULEDETAIL_CANCEL)
            dialog.dismiss()
            ZFDialog.Builder(activity)
                .setMessage("\u662f\u5426\u786e\u8ba4\u53d6\u6d88")
                .setNegativeButton("") { handleDismissDialog(it) }
                .setPositiveButton("") { handleCancelSchedule(activity, it) }
                .show()
        }

        fun handleDismissPopup(dialog: ZFDialog,
                               view:View){
            dialog.dismiss()
        }

        fun handleTeamCreated(bean: ScheduleDetailsBean,
                              targetId: String) {
            // The new team id is stored on the bean, so a later chat click on the same bean opens
            // the group directly instead of asking again.
            bean.teamId = targetId
            val target = Conversation()
            target.type = ConversationType.Group
            target.targetId = targetId
            H5ChatNavigator.openChat("", target.targetId, target.type.value.toString(), target.targetName)
        }

        fun handleObserveTeamCreate(activity: ScheduleDetailsActivity,
                                    bean: ScheduleDetailsBean,
                                    loaddingDialog: ZFDialog){
            // The confirm dialog is dismissed before createTeam is observed. Each confirmation
            // starts a new creation and a new observer.
            loaddingDialog.dismiss()
            activity.viewModel.createTeam().observe(activity,
                Observer { handleTeamCreated(bean, it) })
        }

        fun handleDismissConfirm(dialog: ZFDialog) {
            dialog.dismiss()
        }

        fun handleHideEmptyView(activity: ScheduleDetailsActivity,
                                it: Any?){
            // Switches the empty view to its content state. The event's value is not used.
            activity.findViewById<EmptyView>(R.id.emptyView)!!.showContent()
        }

        fun handleDismissDialog(dialog: ZFDialog) {
            dialog.dismiss()
        }

        /**
         * 取消日程
         */
        fun handleCancelSchedule(activity: ScheduleDetailsActivity,
                                 resultDialog: ZFDialog){
            // The confirm dialog closes before the view model is asked to cancel.
            resultDialog.dismiss()
            activity.viewModel.cancelSchedule()
        }


        fun handleMoreClick(activity: ScheduleDetailsActivity,
            bean: ScheduleDetailsBean,
            isCaller: Boolean,
            v:View) {
            showMoreDialog(activity, bean, isCaller)
        }

        private fun showMoreDialog(activity: ScheduleDetailsActivity, bean: ScheduleDetailsBean, isCaller: Boolean) {
            // Shown as a full-width sheet at the bottom with a 0.5 dim. Its content is bound by
            // handleBindMoreActions.
            ZFDialog.Builder(activity)
                .setLayoutRes(R.layout.schedule_more_action_layout)
                .setViewBinder { dialog, view, position ->
                    handleBindMoreActions(bean, isCaller, activity, dialog, view, position)
                }
                .setWidthScale(1.0f).setDimAmount(0.5f)
                .setGravity(Gravity.BOTTOM).show()
        }

        fun handleFinish(activity: ScheduleDetailsActivity, it: Any?) {
            // Closes the screen when the view model's finish event fires, whatever its value.
            activity.finish()
        }

        fun handleSignClick(isCaller: Boolean,
                            activity: ScheduleDetailsActivity,
                            bean: ScheduleDetailsBean,
                            v:View) {
            // Delegates to onSignClick, which tracks the event and picks the fragment.
            onSignClick(isCaller,activity,bean,v)
        }

        fun handleBindMoreActions(scheduleDetailsBean: ScheduleDetailsBean,
                                  isCaller: Boolean,
                                  activity: ScheduleDetailsActivity,
                                  moreDialog: ZFDialog,
                                  parent: View,
                                  i: Int) {
            // Share and close are wired in every case. The other three actions depend on status
            // and role.
            parent.findViewById<TextView>(R.id.tvShared)!!.setOnClickListener {
                handleShareClick(moreDialog,activity,it)
            }
            parent.findViewById<TextView>(R.id.close)!!.setOnClickListener { handleDismissPopup(moreDialog, it) }
            // A status of 1 hides add, update and cancel even for the caller. Only a caller on
            // another status sees them and gets their listeners. Everyone else has them hidden.
            if (scheduleDetailsBean.status == 1) {
                parent.findViewById<TextView>(R.id.tvAddMembers)!!.visibility = View.GONE
                parent.findViewById<TextView>(R.id.tvUpdate)!!.visibility = View.GONE
                parent.findViewById<TextView>(R.id.tvCancel)!!.visibility = View.GONE
            } else if (isCaller) {
                parent.findViewById<TextView>(R.id.tvAddMembers)!!.visibility = View.VISIBLE
                parent.findViewById<TextView>(R.id.tvUpdate)!!.visibility = View.VISIBLE
                parent.findViewById<TextView>(R.id.tvCancel)!!.visibility = View.VISIBLE
                parent.findViewById<TextView>(R.id.tvAddMembers)!!.setOnClickListener {
                    handleAddUsersClick(moreDialog,scheduleDetailsBean,activity,it)
                }
                parent.findViewById<TextView>(R.id.tvUpdate)!!
                    .setOnClickListener {
                        handleModifyClick(moreDialog,scheduleDetailsBean,activity,it)
                    }
                parent.findViewById<TextView>(R.id.tvCancel)!!
                    .setOnClickListener {
                        handleCancelClick(moreDialog,activity,it)
                    }
            } else {
                parent.findViewById<TextView>(R.id.tvAddMembers)!!.visibility = View.GONE
                parent.findViewById<TextView>(R.id.tvUpdate)!!.visibility = View.GONE
                parent.findViewById<TextView>(R.id.tvCancel)!!.visibility = View.GONE
            }
        }

        private fun onSignClick(isCaller: Boolean, activity: ScheduleDetailsActivity, bean: ScheduleDetailsBean, v: View) {
            // The caller opens the review fragment with a start time built from all four date and
            // time fields. Anyone else opens the detail fragment, and both fragments get the
            // schedule id.
            EventTracker.trackEvent(UmengEvent.CLICK_SCHEDULEDETAIL_SIGN)
            if (isCaller) {
                SignInReviewFragment.start(
                    activity,
                    bean.id,
                    isCaller,
                    WorkPlanVO.getStartDateTimeForContact(
                        bean.startDate,
                        bean.startTime,
                        bean.endDate,
                        bean.endTime
                    )
                )
            } else {
                SignInDetailFragment.start(activity, bean.id, isCaller)
            }
        }

        fun handleChatClick(chatType: Int,
                            bean: ScheduleDetailsBean,
                            activity: ScheduleDetailsActivity,
                            v:View) {
            // Delegates to onChatClick. chatType is the member count from handleBindDetails.
            onChatClick(chatType,bean,activity,v)
        }

        private fun onChatClick(chatType: Int, bean: ScheduleDetailsBean, activity: ScheduleDetailsActivity, v: View) {
            EventTracker.trackEvent(UmengEvent.CLICK_SCHEDULEDETAIL_CHAT)
            // With two members, the other person is the first one whose userId and empNo both
            // differ from the current user. If none is found, userId keeps its initial value and
            // is still passed to getUserInfo.
            if (chatType == 2) {
                // 两人日程：找到对方并进入单聊
                var userId = ""
                for (user in bean.selectedUserContainCaller) {
                    if (!TextUtils.equals(user.userId, SSOSdk.getInstance().getUserEntry()?.userId) && !TextUtils.equals(user.id, SSOSdk.getInstance().getUserEntry()?.empNo)) {
                        userId = user.userId
                        break
                    }
                }
                // On success the chat opens with an id built from the returned userId and type 0.
                // On failure the error message is shown as a toast.
                ZBoxImManager.getUserInfo(userId) { userInfo, error ->
                    if (userInfo != null) {
                        ZRouter.open("" + ChatIdHelper.buildChatId(userInfo.userId, 0) + "&chatType=0")
                    } else {
                        ToastUtils.show(error?.message, activity)
                    }
                }
            } else {
                // With no stored teamId, the user must confirm team creation first. Otherwise the
                // existing group conversation opens through H5ChatNavigator.
                if (TextUtils.isEmpty(bean.teamId)) {
                    ZFDialog.Builder(activity)
                        .setMessage("\u521b\u5efa\u4f1a\u8bae\u7fa4\uff1f")
                        .setNegativeButton("") { handleDismissConfirm(it) }
                        .setPositiveButton("") { handleObserveTeamCreate(activity, bean, it) }
                        .show()
                } else {
                    val conversation = Conversation()
                    conversation.type = ConversationType.Group
                    conversation.targetId = bean.teamId
                    H5ChatNavigator.openChat(
                        "",
                        conversation.targetId,
                        conversation.type.value.toString(),
                        conversation.targetName
                    )
                }
            }
        }

        fun handleUpdateRightVisibility(activity: ScheduleDetailsActivity, resp: QueryAnswerDataResp) {
            // The title bar's right area shows only when AnswerDataHelper finds answers in the
            // response, and it is hidden otherwise.
            activity.binding.lyTitle.setRightVisible(if (AnswerDataHelper.hasAnswers(resp)) View.VISIBLE else View.GONE)
        }
    }
}
