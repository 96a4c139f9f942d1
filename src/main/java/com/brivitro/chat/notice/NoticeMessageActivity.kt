/*
 * Shows the messages of one notice, chosen by an id read from the intent extras, in a list whose
 * adapter the view model's LiveData keeps filled. initParams must run before initView, because
 * initView uses the adapter that initParams creates. Tapping a message card saves its position and
 * passes the message to the view model. Each notice the view model then emits is opened through
 * H5CacheManager and, if unread, marked read. Opening settings sets a flag, so onDestroy posts a
 * change key on RxBus.
 */
package com.brivitro.chat.notice

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ui.BaseActivity
import com.brivitro.base.utils.EventTracker
import com.brivitro.base.utils.UmengEvent
import com.brivitro.chat.BR
import com.brivitro.chat.R
import com.brivitro.chat.databinding.ActivityNoticeMessageBinding
import com.brivitro.h5cache.H5CacheManager
import com.brivitro.router.annotation.Router
import bus.RxBus
import ext.notNullElse
import notice.NoticeData
import web.UrlOpener

@Route(path = "/chat/NoticeMessageActivity")
@Router(path = "https://box.example/subscription/detail.html")
class NoticeMessageActivity : BaseActivity<ActivityNoticeMessageBinding, NoticeMessageVM>() {

    /**
     * Created in initParams; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var noticeMessageAdapter: NoticeMessageAdapter

    /**
     * Set only by showSettings, and read only in onDestroy.
     */
    private var hasChanged = false

    /**
     * Filled from the extras; both values are passed to H5CacheManager when a notice opens, and
     * the name also becomes the title.
     */
    private var noticeName: String = ""
    private var noticeIcon: String = ""

    // -1 scrolls to the last message once the list is loaded
    var scrollPosition = -1

    private fun onLoadingChanged(loading: Boolean?) {

    }

    private fun updateNoticelist(noticeDataList: List<NoticeData>) {
        noticeMessageAdapter.replaceData(noticeDataList)
        if (scrollPosition == -1) {
            // With scrollPosition at -1 the list goes to its last index, so five items scroll to
            // index 4.
            binding.rvMessageList.scrollToPosition(noticeMessageAdapter.data.size - 1)
        } else {
            binding.rvMessageList.scrollToPosition(scrollPosition)
        }

    }

    private fun showSettings(view: View) {
        hasChanged = true
        // The settings page gets the current noticeId as its id query parameter.
        UrlOpener.open(this, "https://rn.example/boxmessage/index.html?moduleName=ZTOSubscriptionSettings&id=${viewModel.noticeId}")
    }

    private fun onNoticeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only clicks on the message card count; clicks on any other child view are ignored.
        if (view.id == R.id.cv_notice_msg_item) {
            // 消息详情页详细消息卡片用户点击。
            EventTracker.trackEvent(UmengEvent.CLICK_SUBSCRIBEDETAIL_ARTICLE)
            // Once this is set, later list refreshes restore this item position instead of
            // jumping to the last item.
            scrollPosition = position
            val message = noticeMessageAdapter.data[position]
            viewModel.openNoticeLink(message)
        }
    }

    private fun onNoticeMessageChanged(noticeData: NoticeData) {
        H5CacheManager.getInstance().openWithInfo(noticeData.intentUrl, noticeData.title, noticeName, noticeIcon)
        // Only unread notices cause a mark-read call, which takes a one-id list; a null id throws
        // here.
        if (!noticeData.isRead) {
            val list: MutableList<String> = mutableListOf()
            list.add(noticeData.id!!)
            viewModel.markNoticesRead(list)
        }
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_notice_message
    }

    override fun initParams() {
        val bundle = intent.extras
        // "id" is checked after "_noticeId", so when both are present, "id" wins.
        if (bundle?.getString("_noticeId") != null) {
            viewModel.noticeId = bundle.getString("_noticeId")!!
        }
        if (bundle?.getString("id").notNullElse()) {
            viewModel.noticeId = bundle?.getString("id")!!
        }
        if (bundle != null) {
            // The empty default keeps the name non-null when the extra is missing; "name" below
            // overrides it.
            noticeName = bundle.getString("_noticeName", "")
        }
        if (bundle?.getString("name").notNullElse()) {
            noticeName = bundle?.getString("name")!!
        }
        if (bundle != null) {
            noticeIcon = bundle.getString("_noticeIcon", "")
        }
        // The adapter starts with whatever noticeList holds at this point, before any refresh has
        // run.
        noticeMessageAdapter = NoticeMessageAdapter(
                R.layout.item_notice_message_layout,
                viewModel.noticeList.value
        )
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initData() {
        super.initData()
        // A null list emission throws here, because of the non-null assertion.
        viewModel.noticeList.observe(this) { updateNoticelist(it!!) }
        viewModel.refreshNotices()
        viewModel.notice.observe(this) { onNoticeMessageChanged(it!!) }
        viewModel.hasUnread.observe(this) { onLoadingChanged(it) }
    }

    override fun initView() {
        super.initView()
        // Relies on initParams having already set noticeName.
        binding.titleBar.setTitle(noticeName)
        binding.titleBar.setRightImageClickListener { showSettings(it) }
        binding.rvMessageList.adapter = noticeMessageAdapter
        noticeMessageAdapter.setOnItemChildClickListener { adapter, view, position ->
            onNoticeItemClick(adapter, view, position)
        }
        viewModel.loadUnreadNotices()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts the key only if settings were opened while this screen was shown.
        if (hasChanged) {
            RxBus.get().post("KEY_NOTICE_MESSAGE_HAS_CHANGED")
        }
    }
}
