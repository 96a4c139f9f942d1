/*
 * Shows the details of one audio meeting or call history entry. initParams reads the entry id,
 * history type, display name, owner user id and participant ids from the launching intent.
 * initData asks the view model for the call records and participant info. LiveData observers then
 * push those results into two adapters that initView builds. The participant grid stays collapsed
 * to two rows while hasMoreUsers holds, until showAllUsers expands it. A bus event reloads the
 * records after a short delay.
 */
package com.brivitro.chat.media.details

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import bus.RxBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.base.ui.BaseActivity
import com.brivitro.chat.R
import com.brivitro.chat.databinding.ActivityVideoPhoneDetailsLayoutBinding
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.zbox.sso.bean.UserInfo
import com.brivitro.router.ZRouter
import com.brivitro.cloud.foundation.SafeClickListener
import com.brivitro.workbench.utils.AvatarLoader
import com.brivitro.zbox.module.common.im.ZBoxImManager
import com.brivitro.zbox.sso.sdk.SSOSdk
import util.DensityUtil

/**
 * 描述　:音视频通话详情
 */
@Route(path = "/chat/VideoPhoneDetailsActivity")
class VideoPhoneDetailsActivity constructor() : BaseActivity<ActivityVideoPhoneDetailsLayoutBinding, VideoPhoneDetailsVM>() {
    var id: Long = 0
    var name: String? = null
    var userId: String = ""
    lateinit var userInfo: UserInfo
    lateinit var adapter: VideoPhoneDetailsAdapter
    lateinit var meetingUserAdapter: BaseBindAdapter<UserInfoEntry>
    /**
     * True while the participant grid shows only its first spanCount * 2 cells; the participant
     * observer recomputes it and showAllUsers clears it.
     */
    var hasMoreUsers: Boolean = true

    /**
     * Column count of the participant grid, copied from its GridLayoutManager at the end of
     * initView; it stays 0 until then, and the row cap and last-cell index are derived from it.
     */
    var spanCount: Int = 0
    //0:会议 1:通话
    var historyType: Int? = -1
    /**
     * Participant ids copied from the intent and passed to loadMeetingUsers.
     */
    val userIds = arrayListOf<String>()

    private class RightImageClickListener constructor(private val activity: VideoPhoneDetailsActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            MoreActionDialog(activity).show()
        }
    }

    //发起会议
    private class StartCallClickListener constructor(private val activity: VideoPhoneDetailsActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            ZBoxImManager.getUserInfo(activity.userId) { _, _ -> }
        }
    }


    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_video_phone_details_layout
    }

    override fun initVariableId() = 0

    override fun initParams() {
        super.initParams()
        val bundle = intent.extras
        if (bundle != null) {
            id = bundle.getLong("id", 0)
            historyType = bundle.getInt("KEY_HISTORY_TYPE", -1)
            name = bundle.getString("name", null)
            // The intent must carry "userId" whenever it has extras, since the non-null assertion
            // throws otherwise.
            userId = bundle.getString("userId")!!
            if (bundle.containsKey("userIds")) {
                // This local shadows the field, so this.userIds is needed to reach the field.
                val userIds = bundle.getStringArrayList("userIds")
                if (userIds != null) {
                    this.userIds.addAll(userIds)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // getCallType turns the history type into the call type string; an absent type (-1) yields
        // null.
        viewModel.loadDetails(id, getCallType(historyType))
        viewModel.loadMeetingUsers(userIds)
    }

    @SuppressLint("CheckResult")
    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.getRecordList().observe(this, Observer {
            adapter.replaceData(it!!)
        })
        //会议成员
        viewModel.getMeetingUserList().observe(this, Observer {
            val users = it!!
            binding.rlvMeetingUser.visibility = View.VISIBLE
            // With spanCount 4, nine users give 9 > 8, so the grid collapses to eight cells; eight
            // users give false and all are shown.
            hasMoreUsers = users.size > spanCount * 2
            meetingUserAdapter.setNewData(users)
        })
        //历史记录变更后延迟刷新详情
        RxBus.get().toObservable(this, String::class.java)
                .subscribe { key ->
                    if (TextUtils.equals(key, "KEY_VIDEOPHONE_HISTORY_CHANGED")) {
                        // The reload waits 300 ms after the change event before asking the view
                        // model again.
                        Handler().postDelayed({
                            viewModel.loadDetails(id, getCallType(historyType))
                        }, 300)
                    }
                }
    }

    override fun initView() {
        super.initView()
        // Only historyType 0 gives the meeting title; 1, -1 or null all give the video title.
        binding.titleBar.setTitle(if (historyType != 0) getString(R.string.vidoe_details) else getString(R.string.meeting_details))
        binding.titleBar.setRightImageClickListener(RightImageClickListener(this))
        binding.tvStartCall.setOnClickListener(StartCallClickListener(this))
        ZBoxImManager.getUserInfo(userId) { userInfoEntry, _ ->
            binding.run {
                AvatarLoader.load(this@VideoPhoneDetailsActivity,
                        userInfoEntry?.avatar,
                        userInfoEntry?.trueName,
                        binding.ivAvatar)
                // isSelf compares the logged-in SSO user id with the fetched entry's user id, and
                // so decides the name and button text below.
                val isSelf = TextUtils.equals(SSOSdk.getUserId(), userInfoEntry?.userId)

                tvName.setOnClickListener(
                        SafeClickListener { })
                tvDuty.text = userInfoEntry?.duty
                ivAvatar.setOnClickListener(
                        SafeClickListener {
                            ZRouter.open("https://h5.courier.example/user/index.htm?userId=" + userInfoEntry?.userId)
                        })

                setIsSelf(isSelf)

                // For the owner's own entry, the name passed in the intent is shown instead of the
                // fetched trueName.
                tvName.text = if (isSelf) name else userInfoEntry?.trueName
                tvStartCall.text = if (isSelf) "发起会议" else "发起通话"
            }

        }
        adapter = VideoPhoneDetailsAdapter(arrayListOf())

        binding.rlvRecords.adapter = adapter
        // A blank 20 dp footer pads the end of the records list.
        val view = View(this)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(20f))
        view.layoutParams = params
        adapter.addFooterView(view)

        //会议成员

        meetingUserAdapter = object : BaseBindAdapter<UserInfoEntry>(R.layout.item_meeting_user_layout, arrayListOf()) {

            // While collapsed, the count is fixed at two full rows, whatever the data size.
            override fun getItemCount(): Int {
                return if (hasMoreUsers) {
                    return spanCount * 2
                } else super.getItemCount()

            }

            override fun convert(helper: BaseBindHolder, item: UserInfoEntry?) {
                // isEnd marks the last visible cell, index 7 when spanCount is 4. indexOf matches
                // by equality, so a duplicate entry resolves to its first position. The
                // total-count and look-all labels are toggled by isEnd.
                val isEnd = hasMoreUsers && data.indexOf(item) == spanCount * 2 - 1
                AvatarLoader.load(mContext,
                        item?.avatar,
                        item?.trueName,
                        helper.getView<ImageView>(R.id.iv_head))
                helper.setText(R.id.tv_name, item?.trueName)
                        .addOnClickListener(R.id.iv_head)
                        .setText(R.id.tv_all_user_count, "共" + data.size + "人")
                        .setGone(R.id.tv_all_user_count, isEnd)
                        .addOnClickListener(
                                R.id.tv_all_user_count)
                        .setGone(R.id.tv_look_all, isEnd)

            }

        }


        // An avatar tap opens that participant's profile page. The total-count label expands the
        // grid only on the last collapsed cell.
        meetingUserAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_head) {
                val userId = meetingUserAdapter.data[position].userId
                ZRouter.open("https://h5.courier.example/user/index.htm?userId=$userId")
            } else if (view.id == R.id.tv_all_user_count && hasMoreUsers) {
                //全量
                if (position == spanCount * 2 - 1) {
                    showAllUsers()
                }
            }
        }
        // Tapping anywhere on the last cell of the collapsed grid also expands it.
        meetingUserAdapter.setOnItemClickListener { _, _, position ->
            if (hasMoreUsers && position == spanCount * 2 - 1) {
                showAllUsers()
            }
        }

        binding.rlvMeetingUser.adapter = meetingUserAdapter
        val gridLayoutManager = binding.rlvMeetingUser.layoutManager as GridLayoutManager
        // The cast assumes the layout gives this list a GridLayoutManager; any other layout
        // manager makes it throw.
        spanCount = gridLayoutManager.spanCount

    }

    /**
     * Clearing the flag and refreshing the whole adapter makes getItemCount fall back to the full
     * data size.
     */
    fun showAllUsers() {
        hasMoreUsers = false
        meetingUserAdapter.notifyDataSetChanged()
    }

    /**
     * Maps 0 to "AUDIO_MEETING" and 1 to "AUDIO_CALL"; any other value, null included, gives null.
     */
    fun getCallType(type: Int?): String? {
        return when (type) {
            0 -> {
                "AUDIO_MEETING"
            }

            1 -> {
                "AUDIO_CALL"
            }

            else -> null
        }
    }
}
