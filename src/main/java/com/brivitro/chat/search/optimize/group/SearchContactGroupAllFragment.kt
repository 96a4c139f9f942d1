/*
 * Shows a combined search screen made of sections for contacts, users, group chats, apps, service
 * accounts, departments, outlets, business and chat messages, each backed by a list adapter built
 * in initView. A host calls searchAll with a keyword and a ZBoxSearchAllTask. The task reports
 * section results through searchCallback into addResultInfo, which draws them strictly in index
 * order. Message results arrive separately through SearchMessageVM's LiveData and drive the
 * message section and hasMessageResult. Row taps open chats, H5 pages, departments or apps, and
 * many of them record the item in the activity-scoped contact history. Taps on a section's "more"
 * row are handed to the OnSearchActionListener set by the host.
 */
package com.brivitro.chat.search.optimize.group

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import analytics.Tracker
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.app.BaseBindHolder as BaseViewHolder
import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.ui.BaseFragment
import com.brivitro.base.ui.widget.empty.EmptyView
import com.brivitro.base.ui.widget.recycler.SimplePaddingDecoration
import com.brivitro.base.utils.H5ChatNavigator as ChatRouter
import com.brivitro.base.utils.EventTracker
import com.brivitro.base.utils.ToastUtils
import com.brivitro.base.utils.UmengEvent
import com.brivitro.chat.ExtraJsonHelper
import com.brivitro.chat.R
import com.brivitro.chat.databinding.FragmentSearchContactGroupAllLayoutBinding
import com.brivitro.chat.getAppUrl
import com.brivitro.chat.openDepartment
import com.brivitro.chat.search.ApplyPermissionResult
import com.brivitro.chat.search.SearchResultCallback as SearchCallback
import com.brivitro.chat.search.SearchOpenGroupView
import com.brivitro.chat.search.ZBoxDialogUtil
import com.brivitro.chat.search.info.ZBoxSearchResultInfo
import com.brivitro.chat.search.info.ZBoxSearchType
import com.brivitro.chat.search.optimize.SearchContactGroupTag
import com.brivitro.chat.search.optimize.group.data.LiveData
import com.brivitro.chat.search.optimize.group.message.SearchMessageVM
import com.brivitro.chat.search.optimize.group.message.adapter.SearchMessageAdapter
import com.brivitro.chat.search.optimize.group.message.data.ChatMessage
import com.brivitro.chat.search.optimize.group.message.list.SearchMessageListActivity
import com.brivitro.chat.search.optimize.history.SearchContactHistoryVM
import com.brivitro.chat.search.task.ZBoxSearchAllTask
import com.brivitro.im.enums.ConversationType
import com.brivitro.im.model.Conversation
import com.brivitro.im.model.ParentDept
import com.brivitro.router.ZRouter
import com.brivitro.workbench.bean.AppCenterBean
import com.brivitro.workbench.utils.AppLauncher
import com.brivitro.zbox.module.common.im.ZBoxImManager
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import eventbus.WebEvent
import json.fromJson
import json.toJson
import logging.LogUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import json.JsonConvert
import web.openH5

/**
 * Relies on the BaseFragment lifecycle: initView wires adapters and click handlers and
 * initViewObservable attaches LiveData observers. Both use getView(id), so they need the inflated
 * layout of R.layout.fragment_search_contact_group_all_layout.
 */
class SearchContactGroupAllFragment :
    BaseFragment<FragmentSearchContactGroupAllLayoutBinding, SearchContactGroupVM>() {
    /**
     * Each section adapter starts with an empty list and is filled only by its matching update
     * method, which is called from addResultInfo.
     */
    private lateinit var contactAdapter: BaseBindAdapter<ChatSearchGroupItemBean>
    private lateinit var businessAdapter: BaseBindAdapter<ChatSearchGroupItemBean>
    private lateinit var userAdapter: BaseBindAdapter<ChatSearchGroupItemBean>
    private lateinit var teamAdapter: BaseBindAdapter<ChatSearchGroupItemBean>
    private lateinit var appAdapter: BaseBindAdapter<ChatSearchGroupItemBean>
    private lateinit var serviceAdapter: BaseBindAdapter<ChatSearchGroupItemBean>
    private lateinit var departmentAdapter: BaseBindAdapter<ChatSearchGroupItemBean>
    private lateinit var outletsAdapter: BaseBindAdapter<ChatSearchGroupItemBean>
    private lateinit var messageAdapter: SearchMessageAdapter
    /**
     * Last keyword accepted by searchAll. It is compared there to skip repeat searches, reused by
     * the retry button, and passed along when an app or a message list is opened.
     */
    private var keyword: String? = null
    /**
     * Receiver for the "more" and group-search taps. While it is null, those taps do nothing.
     */
    private var actionListener: OnSearchActionListener? = null
    /**
     * Written by onMessageDataChanged and read by updateEmptyState, so the empty-state decision
     * for the other sections takes message results into account.
     */
    private var hasMessageResult = false

    /**
     * Callbacks the host implements to open a full list for one section. Each one is triggered by
     * the matching "more" row or the search-group view in this fragment.
     */
    interface OnSearchActionListener {
        fun onBusinessMore()
        fun onDepartmentMore()
        fun onTeamMore()
        fun onUserMore()
        fun onServiceMore()
        fun onMessageMore()
        fun onOutletsMore()
        fun onSearchGroupClick()
        fun onLabelMore()
        fun onAppMore()
    }

    fun setActionListener(l: OnSearchActionListener?) {
        actionListener = l
    }

    fun getActionListener(): OnSearchActionListener? {
        return actionListener
    }

    /**
     * The cached views belong to the destroyed view hierarchy, so the cache is cleared here.
     * Otherwise a later getView would return stale views after the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Maps a view id to the View found in the current fragment view, so repeated getView calls
     * skip findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * On a cache miss it looks the id up in the fragment's root view. If the root is null or the
     * id is not found, the non-local return inside getOrPut exits with null before anything is
     * stored, so a miss is retried on the next call rather than cached as null.
     */
    private fun getView(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return null
        }
    }

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_search_contact_group_all_layout
    }

    /**
     * Returns 0 to the base class; this fragment binds its rows through the adapters below.
     */
    override fun initVariableId(): Int {
        return 0
    }
    /**
     * Scoped to the host activity through ViewModelProvider(requireActivity()), so every fragment
     * of that activity shares one history list. It is lazy, so the activity is only resolved on
     * the first tap that adds history.
     */
    private val contactHistoryVM: SearchContactHistoryVM by lazy {
        ViewModelProvider(requireActivity()).get(SearchContactHistoryVM::class.java)
    }
    /**
     * Each section follows the same steps: create an adapter, attach click handlers, set it on its
     * RecyclerView, add the padding decoration, and wire the section's "more" row. The non-null
     * casts throw if a listed id is missing from the layout.
     */
    override fun initView() {
        super.initView()
        (getView(R.id.emptyView) as EmptyView).setOnRetryClickListener { onEmptyRetryClick(it) }
        contactAdapter = object : BaseBindAdapter<ChatSearchGroupItemBean>(
            R.layout.item_contact_search_user_layout, arrayListOf()
        ) {
            override fun convert(
                helper: BaseViewHolder,
                item: ChatSearchGroupItemBean
            ) {
                // Contact rows mix several result kinds, so the card and call buttons are toggled
                // by whether the row's type equals the USER tag. Both buttons are registered as
                // child clicks, which routes them to onContactChildClick.
                val isUser = item.type == SearchContactGroupTag.USER.type()
                helper.setGone(R.id.ivCard, isUser)
                    .setGone(R.id.ivCall, isUser)
                    .addOnClickListener(R.id.ivCard, R.id.ivCall)
            }
        }.apply {
            // Row taps go to onContactItemClick, which branches on the item's type tag.
            setOnItemClickListener { adapter, view, position -> onContactItemClick(adapter, view, position) }
            setOnItemChildClickListener { adapter, view, position ->
                onContactChildClick(
                    adapter,
                    view,
                    position
                )
            }
            let { (getView(R.id.rvContact) as RecyclerView?)?.adapter = it }
        }
        (getView(R.id.rvContact) as RecyclerView).addItemDecoration(
            SimplePaddingDecoration(activity).setPadding(72)
        )
        // User rows always register the call and card buttons as child clicks; onUserChildClick
        // tells them apart by view id.
        userAdapter =
            object : BaseBindAdapter<ChatSearchGroupItemBean>(
                R.layout.item_contact_search_user_layout,
                arrayListOf()
            ) {
                override fun convert(
                    helper: BaseViewHolder,
                    item: ChatSearchGroupItemBean
                ) {
                    helper.addOnClickListener(R.id.ivCall, R.id.ivCard)
                }
            }.apply {
                setOnItemClickListener { adapter, view, position -> onUserItemClick(adapter, view, position) }
                setOnItemChildClickListener { adapter, view, position ->
                    onUserChildClick(
                        adapter,
                        view,
                        position
                    )
                }
                let { (getView(R.id.rvUser) as RecyclerView?)?.adapter = it }
            }
        (getView(R.id.rvUser) as RecyclerView).addItemDecoration(
            SimplePaddingDecoration(activity).setPadding(72)
        )
        (getView(R.id.llUserMore) as LinearLayout).setOnClickListener { onUserMore(it) }

        teamAdapter =
            object : BaseBindAdapter<ChatSearchGroupItemBean>(
                R.layout.item_contact_search_team_layout,
                arrayListOf()
            ) {
                override fun convert(helper: BaseViewHolder, item: ChatSearchGroupItemBean) {
                    helper.setText(R.id.tvName, item.name)
                }
            }.apply {
                setOnItemClickListener { adapter, view, position -> onTeamItemClick(adapter, view, position) }
                let { (getView(R.id.rvTeam) as RecyclerView?)?.adapter = it }
            }
        (getView(R.id.rvTeam) as RecyclerView).addItemDecoration(
            SimplePaddingDecoration(activity).setPadding(72)
        )
        (getView(R.id.llTeamMore) as LinearLayout).setOnClickListener { onTeamMore(it) }

        (getView(R.id.search_group_view) as SearchOpenGroupView).setOnClickListener { onSearchGroupClick(it) }

        appAdapter =
            object : BaseBindAdapter<ChatSearchGroupItemBean>(
                R.layout.chat_item_search_app,
                arrayListOf()
            ) {
                override fun convert(helper: BaseViewHolder, item: ChatSearchGroupItemBean) {
                    helper.setText(R.id.tvName, item.name)
                }
            }.apply {
                setOnItemClickListener { adapter, view, position -> onAppItemClick(adapter, view, position) }
                let { (getView(R.id.rvApp) as RecyclerView?)?.adapter = it }
            }
        (getView(R.id.rvApp) as RecyclerView).addItemDecoration(
            SimplePaddingDecoration(activity).setPadding(72)
        )
        (getView(R.id.llAppMore) as LinearLayout).setOnClickListener { onAppMore(it) }
        val label = getView(R.id.rvLabel) as RecyclerView
        label.addItemDecoration(
            SimplePaddingDecoration(activity).setPadding(72)
        )
        (getView(R.id.llLabelMore) as LinearLayout).setOnClickListener { onLabelMore(it) }

        // The message section uses its own adapter of ChatMessage items, with separate tap and
        // long-press handlers.
        messageAdapter = SearchMessageAdapter(requireActivity(), 3)
        messageAdapter.setOnItemClickListener { adapter, view, position -> onMessageItemClick(adapter, view, position) }
        // A long press offers to copy the text, and only for entries that hold exactly one
        // message.
        messageAdapter.setOnItemLongClickListener { adapter, view, position -> onMessageItemLongClick(adapter, view, position) }
        messageAdapter.let { (getView(R.id.rv_msg) as RecyclerView?)?.adapter = it }
        (getView(R.id.rv_msg) as RecyclerView).addItemDecoration(
            SimplePaddingDecoration(activity).setPadding(72)
        )
        (getView(R.id.ll_msg_More) as LinearLayout).setOnClickListener { onRecordMore(it) }

        serviceAdapter =
            object : BaseBindAdapter<ChatSearchGroupItemBean>(
                R.layout.item_contact_search_service_layout,
                arrayListOf()
            ) {
                override fun convert(
                    helper: BaseViewHolder,
                    item: ChatSearchGroupItemBean
                ) {
                    helper.setText(R.id.tvName, item.name)
                }
            }.apply {
                setOnItemClickListener { adapter, view, position -> onServiceItemClick(adapter, view, position) }
                let { (getView(R.id.rvService) as RecyclerView?)?.adapter = it }
            }
        (getView(R.id.rvService) as RecyclerView).addItemDecoration(
            SimplePaddingDecoration(activity).setPadding(72)
        )
        (getView(R.id.llServiceMore) as LinearLayout).setOnClickListener { onServiceMore(it) }

        departmentAdapter =
            object : BaseBindAdapter<ChatSearchGroupItemBean>(
                R.layout.item_contact_search_department_layout,
                arrayListOf()
            ) {
                override fun convert(
                    helper: BaseViewHolder,
                    item: ChatSearchGroupItemBean
                ) {
                    helper.setText(R.id.tvName, item.name)
                }
            }.apply {
                setOnItemClickListener { adapter, view, position -> onDepartmentItemClick(adapter, view, position) }
                let { (getView(R.id.rvDepartment) as RecyclerView?)?.adapter = it }
            }
        (getView(R.id.rvDepartment) as RecyclerView).addItemDecoration(
            SimplePaddingDecoration(activity).setPadding(72)
        )
        (getView(R.id.llDepartmentMore) as LinearLayout).setOnClickListener { onDepartmentMore(it) }

        // The outlet and business sections are built in helper methods that run last, after the
        // sections above.
        initOutletsAdapter()

        initBusinessAdapter()
    }

    /**
     * Builds the business section: rows show item.name in tv_business_name, taps go to
     * onBusinessItemClick, and the "more" row goes to the listener.
     */
    private fun initBusinessAdapter() {
        businessAdapter =
            object : BaseBindAdapter<ChatSearchGroupItemBean>(
                R.layout.item_contact_business_layout,
                arrayListOf()
            ) {
                override fun convert(
                    helper: BaseViewHolder,
                    item: ChatSearchGroupItemBean
                ) {
                    helper.setText(R.id.tv_business_name, item.name)
                }
            }.apply {
                setOnItemClickListener { adapter, view, position -> onBusinessItemClick(adapter, view, position)  }
                let { (getView(R.id.rvBusiness) as RecyclerView?)?.adapter = it }
            }
        (getView(R.id.rvBusiness) as RecyclerView).addItemDecoration(
            SimplePaddingDecoration(activity).setPadding(72)
        )
        (getView(R.id.llBusinessMore) as LinearLayout).setOnClickListener { onBusinessMore(it) }
    }

    /**
     * Builds the outlet section in the same way, with the name in tv_outlets_name and taps going
     * to onOutletsItemClick.
     */
    private fun initOutletsAdapter() {
        outletsAdapter =
            object : BaseBindAdapter<ChatSearchGroupItemBean>(
                R.layout.item_contact_outlets_layout,
                arrayListOf()
            ) {
                override fun convert(
                    helper: BaseViewHolder,
                    item: ChatSearchGroupItemBean
                ) {
                    helper.setText(R.id.tv_outlets_name, item.name)
                }
            }.apply {
                setOnItemClickListener { adapter, view, position -> onOutletsItemClick(adapter, view, position)  }
                let { (getView(R.id.rvOutlets) as RecyclerView?)?.adapter = it }
            }
        (getView(R.id.rvOutlets) as RecyclerView).addItemDecoration(
            SimplePaddingDecoration(activity).setPadding(72)
        )
        (getView(R.id.llOutletsMore) as LinearLayout).setOnClickListener { onOutletsMore(it) }
    }

    /**
     * Scoped to this fragment, unlike contactHistoryVM. Its searchResults feed the message
     * section.
     */
    private val messageVM: SearchMessageVM by viewModels()
    private val seenIds = mutableSetOf<String>()
    /**
     * Results reported by the current search task, kept sorted by addResultInfo. searchAll empties
     * it for each new keyword.
     */
    private var resultInfos = ArrayList<ZBoxSearchResultInfo>()
    /**
     * Index of the next result to draw. It starts at 1 and is reset to 1 by searchAll, so a new
     * search draws nothing until its index-1 result arrives.
     */
    private var resultIndex = 1
    /**
     * Task of the latest searchAll call. The retry button reruns it, and onDestroy drops it.
     */
    private var searchAllTask: ZBoxSearchAllTask? = null
    @SuppressLint("InflateParams")
    override fun initViewObservable() {
        super.initViewObservable()
        messageVM.searchResults.observe(this) {
            onMessageDataChanged(it)
        }
        viewModel.searchResult.observe(this) {
            updateEmptyState(it)
        }
        viewModel.errorMessage.observe(this) {
            showErrorText(it)
        }
    }

    /**
     * Used for the message count. Example: 10 messages give "7", 23 give "20", and 24 or more give
     * "20+". Any list above 3 reaches this method, so the result is at least 1.
     */
    private fun formatMoreCount(zCount: Int): String {
        val more = zCount - 3
        return if (more <= 20) {
            "$more"
        } else {
            "20+"
        }
    }

    /**
     * With the task cleared, the retry handler's searchAllTask?.let does nothing after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        searchAllTask = null
    }

    /**
     * 触发搜索
     */
    fun searchAll(key: String?, isRefresh: Boolean = false, isMore:Boolean=false,searchAllTask:ZBoxSearchAllTask) {
        // The task is kept before the keyword check; the collected results are reset after it, so
        // a call that returns early for an unchanged keyword leaves the running search's results.
        this.searchAllTask = searchAllTask
        // TextUtils.equals also treats two nulls as equal, so a second null or identical keyword
        // without isRefresh is ignored. The task stored just above still replaces the old one.
        if (TextUtils.equals(keyword, key) && !isRefresh) {
            return
        }
        // Clearing the collected results and restarting at index 1 stops results from the previous
        // keyword's task being drawn in place of the new ones. The section adapters keep their old
        // rows until a result of their type is drawn.
        seenIds.clear()
        resultInfos.clear()
        resultIndex = 1
        keyword = key
        (getView(R.id.search_group_view) as SearchOpenGroupView).setSearchKeyText(key)
        // The message search is started for every accepted key, including an empty one.
        messageVM.search(key)
        // TextUtils.isEmpty is true for null as well as "". Either way the other sections get an
        // empty list through LiveData.postValue, which delivers it to updateEmptyState on the main
        // thread.
        if (TextUtils.isEmpty(key)) {
            viewModel.searchResult.postValue(arrayListOf())
        } else {
            // Only a non-empty key reaches here. The task reports each section back through
            // searchCallback.
            key?.let { searchAllTask.search(it, searchCallback = this.searchCallback) }
        }
    }

    /**
     * 重试
     */
    private fun onEmptyRetryClick(view: View) {
        // Passes isRefresh = true to get past the unchanged-keyword check in searchAll, so the
        // same keyword is searched again with the stored task.
        searchAllTask?.let { searchAll(keyword, true, searchAllTask = it) }
    }

    /**
     * 点击群聊更多
     */
    private fun onTeamMore(view: View) {
        actionListener?.onTeamMore()
    }

    /**
     * 点击内部员工更多
     */
    private fun onUserMore(view: View) {
        actionListener?.onUserMore()
    }

    /**
     * 点击所有营业部
     */
    private fun onOutletsMore(view: View) {
        actionListener?.onOutletsMore()
    }

    /**
     * 点击所有服务号
     */
    private fun onServiceMore(view: View) {
        actionListener?.onServiceMore()
    }

    /**
     * 点击所有部门
     */
    private fun onDepartmentMore(view: View) {
        actionListener?.onDepartmentMore()
    }

    /**
     * 点击所有业务
     */
    private fun onBusinessMore(view: View) {
        actionListener?.onBusinessMore()
    }

    /**
     * 点击所有应用
     */
    private fun onAppMore(view: View) {
        actionListener?.onAppMore()
    }

    /**
     * 点击所有标签
     */
    private fun onLabelMore(view: View) {
        actionListener?.onLabelMore()
    }

    /**
     * 点击搜索分组
     */
    private fun onSearchGroupClick(view: View) {
        actionListener?.onSearchGroupClick()
    }

    /**
     * 点击联系人
     */
    private fun onContactItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Contact rows can carry departments, messages, apps, tracking numbers, titles or chat
        // targets. The item's type tag picks the action, and any type not matched earlier is
        // treated as a chat.
        val item = contactAdapter.data[position] as? ChatSearchGroupItemBean
        item?.let {
            if(item.type == SearchContactGroupTag.DEPARTMENT.type()) {
                val bundle = Bundle()
                // The parent chain is reversed before it is turned into ParentDept entries and
                // sent to openDepartment as JSON.
                val deptList = item.parents?.reversed()?.map { parent->
                    return@map ParentDept(parent.id,parent.name)
                }
                trackTabClick(getString(R.string.depart))
                bundle.putString("department",deptList.toJson())
                openDepartment(deptList.toJson())
            }else if(item.type == SearchContactGroupTag.MSG.type()){
                trackTabClick(getString(R.string.search_tab_record))
                // For message rows, the item's msg field holds JSON that is parsed into
                // SearchMsgInfo, and its url is opened as an H5 page.
                val msgInfo = item.msg.fromJson(SearchMsgInfo::class.java)
                activity.openH5(msgInfo!!.url)
            }else if(item.type == SearchContactGroupTag.APP.type()) {
                trackTabClick(getString(R.string.search_tab_app))
                // getAppUrl builds the page address from the item's url and extra. When it returns
                // null, only a toast is shown.
                val schema = getAppUrl(item.url, item.extra)
                schema?.let {
                    activity.openH5(it)
                } ?: kotlin.run {
                    ToastUtils.show("未找到该应用")
                }
            }else if(item.type ==SearchContactGroupTag.TRACKING_NUMBER.type()) {//查运单的url
                // A tracking-number row opens its url only when one is present, but the event is
                // recorded either way.
                item.url?.let { url->
                    activity.openH5(url)
                }
                EventTracker.trackEvent(UmengEvent.CLICK_SEARCH_GUESS)
            }else if(item.type ==SearchContactGroupTag.TITLE.type()) {
            }else {
                val bundle = Bundle()
                // Team and service tags map to their conversation types. Any other tag is a single
                // chat, which needs a non-empty id.
                val type = when (item.type) {
                    SearchContactGroupTag.TEAM.type() -> ConversationType.Group
                    SearchContactGroupTag.SERVICE.type() -> ConversationType.Service
                    else -> {
                        if(TextUtils.isEmpty(item.id)) {
                            showToast(R.string.user_info_error)
                            // let is inline, so this return leaves onContactItemClick itself, and
                            // no chat is opened and no history is added.
                            return
                        }
                        ConversationType.Single
                    }
                }
                trackTabClick(getString(R.string.search_tab_contacts))
                // The conversation type travels as the text of its numeric value. After the chat
                // is opened, the item goes to the shared contact history.
                ChatRouter.openChat("https://h5.app.example/im/message.htm", item.id, type.value.toString(), item.name)
                contactHistoryVM.addHistory(item)
            }
        }
    }

    /**
     * 点击联系人item内部控件
     */
    private fun onContactChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = contactAdapter.data[position] as? ChatSearchGroupItemBean
        item?.let {
            // Both buttons need the user id, so an empty or null id stops the handler with a toast
            // before the view id is checked.
            if(TextUtils.isEmpty(item.id)) {
                showToast(R.string.user_info_error)
                return
            }
            when (view.id) {
                R.id.ivCall -> {
                    // For calls, history is added inside the callback passed to callUser, not at
                    // the moment of the tap.
                    ZBoxImManager.callUser(item.id) {
                        contactHistoryVM.addHistory(item)
                    }
                }
                R.id.ivCard -> {
                    // The card button opens the profile page with the id as the userId query
                    // parameter and adds history right away.
                    ZRouter.open("https://h5.app.example/user/index.htm?userId=${item.id}")
                    contactHistoryVM.addHistory(item)
                }
                else-> {}
            }
        }
    }

    /**
     * 点击用户
     */
    private fun onUserItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = userAdapter.data[position] as? ChatSearchGroupItemBean
        item?.let {
            trackTabClick(getString(R.string.search_tab_contacts))
            if(TextUtils.isEmpty(item.id)) {
                showToast(R.string.user_info_error)
                return
            }
            trackTabClick(getString(R.string.search_tab_contacts))
            // The emptiness check above returned for a null id, so the id is non-null here.
            ChatRouter.openChat("https://h5.app.example/im/message.htm", item.id!!, "0", item.name)
            contactHistoryVM.addHistory(item)
        }
    }

    /**
     * 点击用户item内部控件
     */
    private fun onUserChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Same call and card handling as onContactChildClick, but for rows in the user section.
        val item = userAdapter.data[position] as? ChatSearchGroupItemBean
        item?.let {
            if (TextUtils.isEmpty(item.id)) {
                showToast(R.string.user_info_error)
                return
            }
            when (view.id) {
                R.id.ivCall -> {
                    ZBoxImManager.callUser(item.id) {
                        contactHistoryVM.addHistory(item)
                    }
                }
                R.id.ivCard -> {
                    ZRouter.open("https://h5.app.example/user/index.htm?userId=${item.id}")
                    contactHistoryVM.addHistory(item)
                }
                else-> {}
            }
        }
    }

    /**
     * 点击群组
     */
    private fun onTeamItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = teamAdapter.data[position] as? ChatSearchGroupItemBean
        item?.let {
            trackTabClick(getString(R.string.group))
            // Group rows always open as ConversationType.Group, whatever their type tag.
            ChatRouter.openChat("https://h5.app.example/im/message.htm", item.id,ConversationType.Group.value.toString(), item.name)
            contactHistoryVM.addHistory(item)
            trackTabClick(getString(R.string.group))
        }
    }

    /**
     * 点击业务
     */
    private fun onBusinessItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = businessAdapter.data[position] as? ChatSearchGroupItemBean
        item?.let {
            // Business taps open the message page directly through ZRouter, with the item id as
            // chatID, and add no history.
            ZRouter.open("https://h5.app.example/im/message.htm?chatID=${item.id}&chatType=0")
        }
    }

    /**
     * 点击应用
     */
    private fun onAppItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = appAdapter.data[position] as? ChatSearchGroupItemBean
        item?.let {
            trackTabClick(getString(R.string.search_tab_app))
            contactHistoryVM.addHistory(item)
            // Maps the search item onto the launcher's bean. bboxAppType is read from the
            // "extValues" object inside the item's extra JSON, and is null when that object or key
            // is absent.
            val bean = AppCenterBean(
                itemId = item.code,
                appId = item.id,
                tag = item.tag,
                bboxAppType = JSON.parseObject(item.extra).getJSONObject("extValues")?.getString("bboxAppType"),
                description = item.remark,
                itemName = item.name,
                bboxRoutingAddress = item.url
            )
            // A null keyword is passed to the launcher as an empty string.
            AppLauncher.openApp(requireActivity(), bean, keyword ?: "")
            Tracker.onVisit(
                item.name, "portal_search", "visit",
                mapOf("url" to item.url, "tag1" to "搜索", "tag2" to "全局搜索")
            )
        }
    }

    /**
     * 点击消息
     */
    private fun onMessageItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        trackTabClick(getString(R.string.search_tab_record))
        // Each message row leads to the full message list for the current keyword, with the tapped
        // entry passed along.
        val message = messageAdapter.data[position] as ChatMessage
        SearchMessageListActivity.startSearch(requireActivity(), keyword, message)
    }

    /**
     * 长按复制消息内容
     */
    private fun onMessageItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        val message = messageAdapter.data[position] as ChatMessage
        // A null messages list gives size null, which is not 1, so no dialog is shown in that
        // case.
        if (message.messages?.size == 1) {
            ZBoxDialogUtil.showCopyDialog(view, requireActivity(), message.messages!![0].content)
        }
        // Returning false reports the long press as not consumed.
        return false
    }

    /**
     * 点击聊天记录
     */
    private fun onRecordMore(view: View) {
        actionListener?.onMessageMore()
    }

    /**
     * 点击服务号
     */
    private fun onServiceItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = serviceAdapter.data[position] as? ChatSearchGroupItemBean
        item?.let {
            trackTabClick(getString(R.string.search_tab_service))
            // Service accounts without a url open as a Service conversation built from the item.
            // Those with a url open that page instead. History is added either way.
            if (TextUtils.isEmpty(item.url)) {
                val conversation = Conversation(
                    ConversationType.Service,
                    item.id,
                    item.name,
                    item.avatar,
                    item.getParents()
                )
                ChatRouter.openChat("https://h5.app.example/im/message.htm", conversation.targetId, conversation.type.value.toString(), conversation.targetName)
            } else {
                activity.openH5(item.url)
            }
            contactHistoryVM.addHistory(item)
        }
    }

    /**
     * 点击部门
     */
    private fun onDepartmentItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Unlike the contact and outlet handlers, this one passes the parent chain in the order it
        // arrives, without reversing it.
        val item = departmentAdapter.data[position] as? ChatSearchGroupItemBean
        item?.let {
            val deptList = item.parents?.map {
                ParentDept(it.id, it.name)
            }
            trackTabClick(getString(R.string.depart))
            openDepartment(deptList.toJson())
        }
    }

    /**
     * 点击营业部
     */
    private fun onOutletsItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = outletsAdapter.data[position] as? ChatSearchGroupItemBean
        item?.let {
            val bundle = Bundle()
            // As in the contact handler, the parent chain is reversed before being sent to
            // openDepartment.
            val deptList = item.parents?.reversed()?.map {
                ParentDept(it.id, it.name)
            }
            val name = getString(R.string.outlets_name)
            trackTabClick(name)
            openDepartment(deptList.toJson())
        }
    }

    /**
     * Switches the empty view to its error state and shows the text from the view model's
     * errorMessage. A null text is passed through as is.
     */
    private fun showErrorText(errText: String?) {
        (getView(R.id.emptyView) as EmptyView).showError()
        (getView(R.id.emptyView) as EmptyView).setErrorText(errText)
    }

    /**
     * EventBus delivers this on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWebEventBus(event: WebEvent<String>) {
        // Only events with this code and action, whose data parses to an ApplyPermissionResult
        // named "ApplyPermissonResult", are handled.
        if (event.code == 999 && event.action == "sendToNative") {
            val json = event.data
            val bean = JsonConvert.parse(json, ApplyPermissionResult::class.java)
            if (bean != null && "ApplyPermissonResult" == bean.name) {
                appAdapter.data.forEachIndexed { index, item ->
                    if (bean.data?.appId?.let { appId -> item.id.contains(appId.toString()) } == true) {
                        // Marks the app as authorised by setting isAuth in its extra JSON, then
                        // refreshes only that row.
                        appAdapter.getItem(index)?.extra =
                            ExtraJsonHelper.putBoolean(appAdapter.getItem(index)?.extra, "isAuth", true)
                        appAdapter.notifyItemChanged(index)
                        // Stops after the first matching row, so later rows with a matching id
                        // stay unchanged.
                        return
                    }
                }
            }
        }
    }
    /**
     * The task hands each section result to this callback, which passes it to addResultInfo.
     */
    private val searchCallback = SearchCallback {
        addResultInfo(it)
    }

    /**
     * Results are kept sorted by priority, highest first, and by index among equal priorities, and
     * every pass walks the whole list. An entry is drawn only when its index equals resultIndex.
     * One that arrives early waits in the list for a later pass. For example, if index 2 arrives
     * before index 1, nothing is drawn. When index 1 arrives, index 2 is drawn in the same pass
     * unless it sorts before index 1 by priority; then it is drawn on the next callback.
     */
    private fun addResultInfo(info: ZBoxSearchResultInfo) {
        resultInfos.add(info)
        // Sorting is skipped when only one entry exists.
        if(resultInfos.size > 1) {
            resultInfos.sortWith(compareByDescending<ZBoxSearchResultInfo> {
                it.priority
            }.thenBy { it.index })
        }
        resultInfos.forEach {
            if(it.index==resultIndex){
                // Each update method checks the info's type, so of these seven calls only the one
                // matching the info's type changes anything.
                updateContactAdapter(it)
                updateUserAdapter(it)
                updateGroupAdapter(it)
                updateAppAdapter(it)
                updateServiceAdapter(it)
                updateDeptAdapter(it)
                updateNodeAdapter(it)
                // Because the index is raised inside the same walk, later entries in the sorted
                // list can match the new value and be drawn in this pass.
                resultIndex++
            }
        }
    }

    /**
     * Shared pattern of the update methods: copy the list into the adapter, hide the section for a
     * null or empty list, and otherwise show the "more" row only above 3 items. Example: 5 outlets
     * show the count "2".
     */
    private fun updateNodeAdapter(info: ZBoxSearchResultInfo) {
        if(info.type == ZBoxSearchType.NODE_TYPE) {
            LogUtil.d("<SEARCH>, updateNodeAdapter")
            val nodeList = info.list
            outletsAdapter.setNewData(nodeList?.toMutableList())
            val llOutlets = getView(R.id.llOutlets) as LinearLayout
            if (nodeList.isNullOrEmpty()) {
                llOutlets.visibility = View.GONE
            }else{
                val llOutletsMore = getView(R.id.llOutletsMore) as LinearLayout
                if(nodeList.size > 3) {
                    (getView(R.id.tvOutletsCount) as TextView).text = getString(R.string.search_contact_outlets_more, formatCount(nodeList.size))
                    llOutletsMore.visibility = View.VISIBLE
                } else {
                    llOutletsMore.visibility = View.GONE
                }
                llOutlets.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Same pattern for departments. A null list clears the adapter and hides the section.
     */
    private fun updateDeptAdapter(info: ZBoxSearchResultInfo) {
        if(info.type == ZBoxSearchType.DEPT_TYPE) {
            LogUtil.d("<SEARCH>, updateDeptAdapter")
            val deptList = info.list

            departmentAdapter.setNewData(deptList?.toMutableList())
            val llDepartment = getView(R.id.llDepartment) as LinearLayout
            if (deptList.isNullOrEmpty()) {
                llDepartment.visibility = View.GONE
            }else{
                val llDepartmentMore = getView(R.id.llDepartmentMore) as LinearLayout
                if(deptList.size > 3) {
                    (getView(R.id.tvDepartmentCount) as TextView).text = getString(R.string.search_contact_department_more, formatCount(deptList.size))
                    llDepartmentMore.visibility = View.VISIBLE
                } else {
                    llDepartmentMore.visibility = View.GONE
                }
                llDepartment.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Service accounts arrive under SEARCH_TYPE and fill the service section.
     */
    private fun updateServiceAdapter(info: ZBoxSearchResultInfo) {
        if(info.type == ZBoxSearchType.SEARCH_TYPE) {
            LogUtil.d("<SEARCH>, updateServiceAdapter")
            val serviceList = info.list
            serviceAdapter.setNewData(serviceList?.toMutableList())
            val llService = getView(R.id.llService) as LinearLayout
            if (serviceList.isNullOrEmpty()) {
                llService.visibility = View.GONE
            }else{
                val llServiceMore = getView(R.id.llServiceMore) as LinearLayout
                if(serviceList.size > 3) {
                    (getView(R.id.tvServiceCount) as TextView).text = getString(R.string.search_contact_service_more, formatCount(serviceList.size))
                    llServiceMore.visibility = View.VISIBLE
                } else {
                    llServiceMore.visibility = View.GONE
                }
                llService.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same pattern for apps. onReceiveWebEventBus later edits rows set here.
     */
    private fun updateAppAdapter(info: ZBoxSearchResultInfo) {
        if(info.type == ZBoxSearchType.APP_TYPE) {
            LogUtil.d("<SEARCH>, updateAppAdapter")
            val appList = info.list
            appAdapter.setNewData(appList?.toMutableList())
            val llApp = getView(R.id.llApp) as LinearLayout
            if (appList.isNullOrEmpty()) {
                llApp.visibility = View.GONE
            }else{
                val llAppMore = getView(R.id.llAppMore) as LinearLayout
                if(appList.size > 3) {
                    (getView(R.id.tvAppCount) as TextView).text = getString(R.string.search_contact_app_more, formatCount(appList.size))
                    llAppMore.visibility = View.VISIBLE
                } else {
                    llAppMore.visibility = View.GONE
                }
                llApp.visibility = View.VISIBLE
            }

        }
    }

    /**
     * The team section is made visible even for a null or empty list. In that case the "more" row
     * keeps whatever visibility it had before.
     */
    private fun updateGroupAdapter(info: ZBoxSearchResultInfo) {
        if(info.type == ZBoxSearchType.GROUP_TYPE) {
            LogUtil.d("<SEARCH>, updateGroupAdapter")
            val groupList = info.list
            teamAdapter.setNewData(groupList?.toMutableList())
            val llTeam = getView(R.id.llTeam) as LinearLayout
            if (!groupList.isNullOrEmpty()) {
                val llTeamMore = getView(R.id.llTeamMore) as LinearLayout
                if(groupList.size > 3) {
                    (getView(R.id.tvTeamCount) as TextView).text = getString(R.string.search_contact_team_more, formatCount(groupList.size))
                    llTeamMore.visibility = View.VISIBLE
                } else {
                    llTeamMore.visibility = View.GONE
                }
            }
            llTeam.visibility = View.VISIBLE

        }
    }

    /**
     * Same pattern for internal users, whose rows carry the call and card buttons.
     */
    private fun updateUserAdapter(info: ZBoxSearchResultInfo) {
        if(info.type == ZBoxSearchType.USER_TYPE) {
            LogUtil.d("<SEARCH>, updateUserAdapter")
            val userList = info.list
            userAdapter.setNewData(userList?.toMutableList())
            val llUser = getView(R.id.llUser) as LinearLayout
            if (userList.isNullOrEmpty()) {
                llUser.visibility = View.GONE
            }else{
                val llUserMore = getView(R.id.llUserMore) as LinearLayout
                if(userList.size > 3) {
                    (getView(R.id.tvUserCount) as TextView).text = getString(R.string.search_contact_user_more, formatCount(userList.size))
                    llUserMore.visibility = View.VISIBLE
                } else {
                    llUserMore.visibility = View.GONE
                }
                llUser.visibility = View.VISIBLE
            }

        }
    }

    /**
     * The section is hidden only for a non-null empty list. A null list still clears the adapter
     * but leaves the section visible. There is no "more" row here.
     */
    private fun updateContactAdapter(info: ZBoxSearchResultInfo) {
        if(info.type == ZBoxSearchType.CONTACT_TYPE){
        LogUtil.d("<SEARCH>, updateContactAdapter")
        val contactList = info.list
        contactAdapter.setNewData(contactList?.toMutableList())
        getView(R.id.llContact)?.visibility = if(contactList?.isEmpty() == true) View.GONE else View.VISIBLE
        }
    }

    /**
     * The LiveData payload is cast to a list of ChatMessage without a check. Any message results
     * hide the empty view and show the scroll content, which is why hasMessageResult is recorded
     * first.
     */
    private fun onMessageDataChanged(data: LiveData<*>) {
        val newList = data.data as List<ChatMessage>
        messageAdapter.setNewData(newList.toMutableList())
        val llMsg = getView(R.id.ll_msg) as LinearLayout
        hasMessageResult = newList.isNotEmpty()
        if (hasMessageResult) {
            val llMsgMore = getView(R.id.ll_msg_More) as LinearLayout
            // Above 3 messages the "more" row shows the count from formatMoreCount. Example: 4
            // messages give "1".
            if (newList.size > 3) {
                (getView(R.id.tv_msg_Count) as TextView).text =
                    getString(R.string.search_contact_msg_more, formatMoreCount(newList.size))
                llMsgMore.visibility = View.VISIBLE
            } else {
                llMsgMore.visibility = View.GONE
            }
            (getView(R.id.emptyView) as EmptyView).hide()
            (getView(R.id.svContent) as NestedScrollView).visibility = View.VISIBLE
            llMsg.visibility = View.VISIBLE
        } else {
            llMsg.visibility = View.GONE
        }
    }

    /**
     * Both branches show the scroll content. The empty view is hidden only when the other sections
     * have results or messages were found. Otherwise only the team "more" row is hidden.
     */
    private fun updateEmptyState(otherList: List<*>) {
        if (otherList.isEmpty() && !hasMessageResult) {
            (getView(R.id.svContent) as NestedScrollView).visibility = View.VISIBLE
            (getView(R.id.llTeamMore) as LinearLayout).visibility = View.GONE
        }else{
            (getView(R.id.emptyView) as EmptyView).hide()
            (getView(R.id.svContent) as NestedScrollView).visibility = View.VISIBLE
        }
    }

    /**
     * Records a click_search_result event with the all-results list name and the tapped section's
     * name as the row.
     */
    private fun trackTabClick(tabName: String) {
        val params: MutableMap<String, Any> = HashMap()
        params["list"] = getString(R.string.search_all)
        params["row"] = tabName
        Tracker.onEvent("click_search_result", params)
    }

    /**
     * Same arithmetic as formatMoreCount, used by the section update methods. Example: 8 items
     * give "5", and 24 or more give "20+".
     */
    private fun formatCount(zCount: Int) : String{
        val more = zCount - 3
        return if(more <= 20) {
            "$more"
        }else {
            "20+"
        }
    }
}
