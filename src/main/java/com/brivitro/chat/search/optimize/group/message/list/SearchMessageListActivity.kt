/*
 * Shows a paged list of message search hits and lets the user jump to a hit or preview its text.
 * startSearch packs the search parameters into an intent extra as JSON, and initParams parses them
 * back before the first load. initView builds the list adapter. initData then triggers a fresh
 * loadData. Each request goes to the view model, whose results LiveData is observed to append
 * pages and switch the empty-view state. Load-more reuses loadData with append mode, so earlier
 * rows stay in the list.
 */
package com.brivitro.chat.search.optimize.group.message.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import dateutil.DateFormatUtil
import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.base.ui.BaseActivity
import com.brivitro.base.ui.widget.recycler.SimplePaddingDecoration
import com.brivitro.chat.R
import com.brivitro.chat.databinding.ZboxSearchActivityMessageListLayoutBinding
import com.brivitro.chat.search.SearchContentPreviewer
import com.brivitro.chat.search.optimize.group.message.SearchMessageType
import com.brivitro.chat.search.optimize.group.message.data.ChatMessage
import com.brivitro.chat.search.optimize.group.message.data.MessageInfo
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.message.content.ZIMRichTextContent
import com.brivitro.router.ZRouter
import com.brivitro.workbench.utils.AvatarLoader
import kf.AccessChecker
import com.chad.library.adapter.base.module.LoadMoreModule
import chat.ChatInfo
import sender.SenderInfo
import tm.MessageContentFormatter
import json.JsonParser

class SearchMessageListActivity: BaseActivity<ZboxSearchActivityMessageListLayoutBinding, SearchMessageListVM>() {

    /**
     * Set in initParams and read by loadData and openLocatedMessage, so it must be parsed before
     * either runs or lateinit access throws.
     */
    private lateinit var params: SearchMessageListParams
    private lateinit var adapter: BaseBindAdapter<MessageInfo>

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.zbox_search_activity_message_list_layout
    }

    override fun initVariableId(): Int = 0

    override fun initView() {
        super.initView()
        binding.emptyView.setOnRetryClickListener { loadData() }
        // The anonymous adapter implements LoadMoreModule, which makes loadMoreModule available
        // for the pagination calls below.
        adapter = object : BaseBindAdapter<MessageInfo>(R.layout.zbox_search_item_message_list_layout, mutableListOf()), LoadMoreModule {
            override fun convert(helper: BaseBindHolder, item: MessageInfo?) {
                bindItem(helper, item)
            }


            private fun bindItem(holder: BaseBindHolder, item: MessageInfo?) {
                item?.let { msgInfo ->
                    msgInfo.msgId?.let { msgId ->
                        // Tag the views so an asynchronous user lookup only updates a row that was not recycled
                        (holder.getView<View>(R.id.ivAvatar) as ImageView).setTag(msgId)
                        (holder.getView<View>(R.id.tvName) as TextView).setTag(msgId)
                        // The row first draws from the sender fields stored on the hit itself.
                        AvatarLoader.load(this@SearchMessageListActivity, msgInfo.senderAvatar, msgInfo.senderName, holder.getView(R.id.ivAvatar))
                        holder.setText(R.id.tvName, msgInfo.senderName)
                        // The user is only looked up by senderId when both avatar and name are
                        // null or empty. Rows with a name but no avatar keep whatever AvatarLoader
                        // drew.
                        if (msgInfo.senderAvatar.isNullOrEmpty() && msgInfo.senderName.isNullOrEmpty()) {
                            msgInfo.senderId?.let {
                                ZIMSDK.userManager().getUserInfo(it) { userInfo, _ ->
                                    if (msgId == holder.getView<ImageView>(R.id.ivAvatar).tag) {
                                        AvatarLoader.load(this@SearchMessageListActivity, userInfo?.avatar, userInfo?.trueName, holder.getView(R.id.ivAvatar))
                                    }
                                    if (msgId == holder.getView<TextView>(R.id.tvName).tag) {
                                        holder.setText(R.id.tvName, userInfo?.trueName)
                                    }
                                }
                            }
                        }
                    }
                    holder.setText(R.id.tvTime, DateFormatUtil.formatTime(msgInfo.sendTime))
                        // Type 11 content is parsed as rich-text JSON. When parsing yields null,
                        // the row is bound exactly like every other type, with the raw content as
                        // text.
                        if (msgInfo.msgType == 11) {
                            val messageData = ZIMRichTextContent.fromJson(msgInfo.content)
                            if (null == messageData) {
                                holder.setGone(R.id.llRich, false)
                                    .setGone(R.id.tvContent, true)
                                    .setText(R.id.tvContent, msgInfo.content)
                            } else {
                                holder.setGone(R.id.llRich, true)
                                    .setGone(R.id.tvContent, false)
                                    .setText(R.id.tvRich, "${messageData.senderName()}：${MessageContentFormatter.format(messageData.replyData?.messageContentInfo)}")
                                    .setText(R.id.tvRichContent, messageData.digest())
                            }
                        } else {
                            holder.setGone(R.id.llRich, false)
                                .setGone(R.id.tvContent, true)
                                .setText(R.id.tvContent, msgInfo.content)
                        }
                }
            }

        }.apply {
            setOnItemClickListener { _, _, position ->
                openLocatedMessage(position)
            }
        }
        // A long press previews the row's full content anchored to the pressed view.
        adapter.setOnItemLongClickListener { _, view, position ->
            copyMessageContent(view, position)
            // Returns true, so the long press is reported as consumed.
            true
        }
        // Reaching the list end requests the next page in append mode.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData(true) }
        binding.rvMessageList.adapter = adapter
        binding.rvMessageList.addItemDecoration(SimplePaddingDecoration(this).setPadding(12))
    }

    /**
     * A fresh load clears the rows and shows the loading state. Append mode keeps the rows and
     * only passes isLoadMore so the view model can continue from the previous page.
     */
    private fun loadData(isLoadMore: Boolean = false) {
        if (!isLoadMore) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            binding.emptyView.showLoading()
        }
        viewModel.searchMessage(params.searchKey, params.messages, params.searchMessageType, isLoadMore, params.sender, params.chatInfo, params.beginTime, params.endTime)
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // An error shows the error state and returns before the load-more state is touched.
        // Otherwise the page is appended, with null data treated as empty. For example, a first
        // page of zero items leaves the list empty, so the empty state is shown.
        viewModel.results.observe(this, Observer {
            if (it.error != null) {
                binding.emptyView.showError()
                return@Observer
            }
            adapter.addData(it.data.orEmpty())
            if (adapter.data.isEmpty()) {
                binding.emptyView.showEmpty()
                return@Observer
            }
            // hasMore keeps pagination open; otherwise loading ends with true passed to
            // loadMoreEnd, which hides the end footer.
            if (it.hasMore) {
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd(true)
            }
            binding.emptyView.showContent()
        })
    }

    override fun initParams() {
        super.initParams()
        // The extra holds the JSON string written by startSearch under EXTRA_DATA.
        params = JsonParser.fromJson(
            intent.extras?.get(EXTRA_DATA) as String?, SearchMessageListParams::class.java
        )
    }

    /**
     * Chat id and type come from the parsed chatInfo, and the message id comes from the tapped
     * row. A null chatInfo puts the text null into the string through the templates.
     */
    private fun openLocatedMessage(position: Int) {
        ZRouter.open("https://h5.m.example/im/message.htm?chatID=${params.chatInfo?.chatId}&chatType=${params.chatInfo?.chatType}&locationMsgId=${adapter.data[position]?.msgId}")
    }

    private fun copyMessageContent(view: View, position: Int) {
        val messageContent = adapter.data[position]
        SearchContentPreviewer.show(view, this, messageContent.content)
    }

    companion object {

        /**
         * Intent key shared by startSearch, which writes it, and initParams, which reads it.
         */
        const val EXTRA_DATA = "_data"

        /**
         * 打开消息列表搜索界面，若只有一条消息，则直接跳转消息位置
         */
        @JvmStatic
        fun startSearch(activity: Activity, searchKey: String?, chatMessage: ChatMessage?,
                   searchMessageType: SearchMessageType = SearchMessageType.LOCAL,
                   sender: List<SenderInfo>? = null, chatInfo: ChatInfo? = null,
                   beginTime: Long? = null, endTime: Long? = null) {
            // Nothing opens when AccessChecker.canLeave returns false.
            if (!AccessChecker.canLeave()) {
                return
            }
            // Nothing opens when chatMessage or its messages list is null. With exactly one
            // message, the location page opens directly using chatMessage's own chat id and type.
            // Any other size, including zero, opens this list.
            chatMessage?.messages?.let {
                if (it.size == 1) {
                    ZRouter.open("https://h5.m.example/im/message.htm?chatID=${chatMessage.chatId}&chatType=${chatMessage.chatType}&locationMsgId=${it[0].msgId}")
                    return
                }
                val intent = Intent(activity, SearchMessageListActivity::class.java)
                // The message list and filters travel as one JSON string, which initParams decodes
                // back into SearchMessageListParams.
                intent.putExtra(EXTRA_DATA, JsonParser.toJson(SearchMessageListParams(searchKey, chatMessage.messages, searchMessageType, sender, chatInfo, beginTime, endTime)))
                activity.startActivity(intent)
            }
        }
    }

}
