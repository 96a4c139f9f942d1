/*
 * Shows a two-tab pager of meeting and record pages and wires the header and buttons to routes and
 * web pages. It also lets the user pick one member and start a call with them. The activity joins
 * EventDispatcher in initView and leaves it in onDestroy, so it only receives select results in
 * between. A member search sets waitingMemberSelect, and onSelectResult acts only while that flag
 * is set. The companion builds the click listeners, passing the activity in explicitly where a
 * handler needs it.
 */
package com.brivitro.chat.media.history

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.react.bridge.ReactContext
import com.brivitro.base.ui.BaseActivity
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.base.utils.ConfigStore
import com.brivitro.base.utils.EventTracker
import com.brivitro.base.utils.UmengEvent
import com.brivitro.chat.R
import com.brivitro.chat.databinding.ActivityVideoPhoneHistoryLayoutBinding
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.ztobase.databinding.GenericTablayoutTabBinding

import com.brivitro.cloud.foundation.SafeClickListener

import web.UrlOpener

import listener.SelectResultListener

import evvirel.commons.ui.recyclerview.RecyclerViewTouchBetter

/**
 * 音视频通话
 */
@kotlin.Deprecated(message = "已切换至小程序")
@Route(path = "/chat/VideoPhoneHistoryActivity")
class VideoPhoneHistoryActivity : BaseActivity<ActivityVideoPhoneHistoryLayoutBinding, BaseViewModel>(),
    SelectResultListener {

    /**
     * Both getters read binding again on every access rather than caching it.
     */
    private val mBinding get() = binding
    private val lyTitle get() = binding.lyTitle

    /**
     * 音视频通知选择成员等待中
     */
    @JvmField
    var waitingMemberSelect = false

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_video_phone_history_layout
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initView() {
        super.initView()
        // Registering here is what makes onSelectResult reachable; the matching removal is in
        // onDestroy.
        EventDispatcher.addListener(this)
        // false is passed as the fallback value for this config key.
        val canCreateLive =
            ZBoxZMASConfigManager.getConfig(
                "ztobox_live_config",
                "canCreatLive",
                false
            )
        mBinding.setCanCreateLive(canCreateLive)
        lyTitle.setRightImageClickListener(View.OnClickListener {
            EventTracker.trackEvent(UmengEvent.CLICK_MEETINGLIST_MORE)
            UrlOpener.open(this, "https://portal.example/contact/createMeeting.html")
        })
        // The right image is hidden right after its listener is set; the same create-meeting page
        // is also reachable through imBtnCreate.
        lyTitle.setRightImageViewVisible(View.GONE)
        mBinding.rightIcon.setOnClickListener(SafeClickListener(onSearchMemberClick(this)))
        val meetingTabBinding = GenericTablayoutTabBinding.inflate(layoutInflater).also {
            it.tabText.setText(R.string.chat_videophonehistory_tab_meeting)
        }
        val recordTabBinding = GenericTablayoutTabBinding.inflate(layoutInflater).also {
            it.tabText.setText(R.string.chat_videophonehistory_tab_record)
        }
        // Tabs are added in this order, so meeting is index 0 and record is index 1; the tab
        // listener and page callback both receive this activity.
        mBinding.tab.addTab(mBinding.tab.newTab().setCustomView(meetingTabBinding.root))
        mBinding.tab.addTab(mBinding.tab.newTab().setCustomView(recordTabBinding.root))
        //解决viewpager 滑动卡顿问题
        RecyclerViewTouchBetter.fix(mBinding.viewPager.getChildAt(0) as RecyclerView)
        val adapter = VideoPhoneHistoryPagerAdapter(this)
        mBinding.viewPager.adapter = adapter
        (mBinding.viewPager.getChildAt(0) as RecyclerView).apply {
            setItemViewCacheSize(adapter.itemCount)//设置缓存为页面数量
        }
        mBinding.viewPager.registerOnPageChangeCallback(VideoPhoneHistoryPageChangeCallback(this))
        mBinding.tab.addOnTabSelectedListener(VideoPhoneHistoryTabListener(this))
        // imBtnMore opens the add-meeting page, while imBtnCreate opens the create-meeting web
        // page.
        mBinding.imBtnMore.setOnClickListener(
            onMoreMeetingButtonClick()
        )
        mBinding.imBtnCreate.setOnClickListener(
            onMoreMeetingViewClick(this)
        )
        mBinding.imBtnSearch.setOnClickListener(onHistoryRouteClick())
        ZIMSDK.getWebModule().loadUrl("https://portal.example/metting/index.html", VideoPhoneHistoryCallback)
    }

    /**
     * The listeners take the activity as a parameter instead of capturing it implicitly.
     */
    companion object {
        /**
         * 搜索成员
         */
        @JvmStatic
        private fun onSearchMemberClick(activity: VideoPhoneHistoryActivity) =
            View.OnClickListener {
                EventTracker.trackEvent(UmengEvent.CLICK_MEETINGLIST_SEARCH)
                // The flag is set before routing, so only a selection started from this button is
                // accepted by onSelectResult.
                activity.waitingMemberSelect = true
                ZRouter.open("https://com.brivitro.im.handler.SelectMemberHandler?organizationSelectMemberType=radioMode")
            }

        /**
         * 跳转通话记录
         */
        @JvmStatic
        private fun onHistoryRouteClick() =
            View.OnClickListener {
                // The URL is read from ConfigStore at click time, not when the listener is built.
                ZRouter.open(ConfigStore.getCallHistoryUrl())
            }

        /**
         * 更多会议
         */
        @JvmStatic
        private fun onMoreMeetingViewClick(activity: VideoPhoneHistoryActivity) =
            View.OnClickListener {
                EventTracker.trackEvent(UmengEvent.CLICK_MEETINGLIST_MORE)
                UrlOpener.open(activity, "https://portal.example/contact/createMeeting.html")
            }


        /**
         * 新建会议
         */
        private fun onMoreMeetingButtonClick() =
            View.OnClickListener {
                //打开新建会议页面
                ZRouter.open("https://mobile.example/im/meeting/add.html")
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.removeListener(this)
    }

    /**
     * A null map is ignored. A matching event clears the flag even when it is a cancel, so one
     * search yields at most one call. For example, members [{id:"u1"},{id:"u2"}] map to ids [u1,
     * u2], and only u1 is opened.
     */
    override fun onSelectResult(context: ReactContext, eventName: String, map: Map<String, Any>?) {
        if (map == null) {
            return
        }
        if (waitingMemberSelect && "selectMemberSuccess" == eventName) {
            waitingMemberSelect = false
            if (true == (map["isCancel"] as? Boolean)) return
            // Only the outer ArrayList type is checked at runtime; a missing or differently typed
            // members value returns.
            val data = map["members"] as? ArrayList<Map<String, Any?>> ?: return
            val ids = data.map {
                it["id"] as? String
            }
            if (ids.isEmpty()) {
                return
            }
            //打开单人音视频通话
            ZRouter.open("https://com.brivitro.im.handler.PersonalCallHandler?userId=${ids.first()}")
        }
    }


}
