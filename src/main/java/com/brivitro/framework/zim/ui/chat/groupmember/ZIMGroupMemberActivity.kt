/*
 * Shows a group's members either for browsing profiles or for picking members, and reports any
 * picks back through a router callback. onCreate reads the route parameters into mode flags.
 * initViews then wires the title bar, search box and bottom bar, and initData subscribes to the
 * view model's LiveData before it calls loadGroupInfo. The member, search and identity lists each
 * create their adapter on the first emission and only refresh it after that. Selection lives in
 * each GroupMemberItem's isChecked flag together with the selectedCount and allSelected fields.
 * submitSelectedMembers or sendCancelResult turns that state into a map for ZRouter.callBack.
 */
package com.brivitro.framework.zim.ui.chat.groupmember

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.vinpin.adapter.CommonAdapter
import com.vinpin.adapter.MultiItemTypeAdapter
import com.vinpin.adapter.base.ViewHolder
import com.vinpin.selectorhelper.ShapeHelper
import com.brivitro.framework.zim.network.core.observeLoadResult
import com.brivitro.framework.zim.network.core.observeResult
import com.brivitro.framework.zim.network.joinToString
import com.brivitro.framework.zim.network.parseBooleanOrDefault
import com.brivitro.framework.zim.network.parseIntOrDefault
import com.brivitro.framework.zim.network.runSafely
import com.brivitro.framework.zim.network.urlEncode
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.colorSpan
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.dpToPx
import com.brivitro.framework.zim.sdk.model.ZIMGroupIdentityInfo
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.base.ZIMUIActivity
import com.brivitro.framework.zim.ui.databinding.ZimUiActivityGroupMemberBinding
import com.brivitro.framework.zim.ui.widget.ZIMStickyHeaderRecyclerView
import com.brivitro.framework.zmas.window.api.manager.ZMASWindowApiManager
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.router.RouterRequest
import com.brivitro.router.ZRouter
import com.brivitro.router.ZRouterClient
import com.brivitro.router.annotation.Router
import selector.SelectorDrawable
import service.RouterPaths
import util.ActivityFinisher
import util.DensityUtil
import common.ConfigManager
import statusbar.StatusBarHelper
import utils.ToastHelper

/**
 * 群成员页面
 */
@Router(path = "https://mobile.example/im/group_member.html")
class ZIMGroupMemberActivity : ZIMUIActivity() {

    /**
     * Set in onCreate before any other method runs, so every view access depends on onCreate
     * having inflated it.
     */
    private lateinit var viewBinding: ZimUiActivityGroupMemberBinding

    // 路由参数
    private var selectMember = false
    /**
     * previewMember and selectMember both come from the memberType parameter and are overwritten
     * in onCreate, so these initial values only matter when no Bundle arrives.
     */
    private var previewMember = true
    private var showRobot = true
    private var showAtAll = false
    private var showMySelf = false
    /**
     * A value of 0 or less means no limit, both in the click handlers and in
     * updateSelectAllOption.
     */
    private var maxSelectCount = 0
    /**
     * Compared as a string in initViews and updateSelectAllOption. Values outside "0" to "3" leave
     * the settings text and the bottom bar at their defaults.
     */
    private var selectModeValue = "2"
    /**
     * Checked against each loaded item in markPreselectedMembers. When it is empty, that pass is
     * skipped.
     */
    private var selectedUserIds: List<String> = ArrayList()
    private var extraParams = ""
    /**
     * Name of the router callback. While it is empty, submitSelectedMembers and sendCancelResult
     * send nothing.
     */
    private var callBackMethod = ""

    private var groupId = ""
    private var title = "群成员"

    /**
     * Scoped to this activity's ViewModelStore. The view model is created on the first
     * obtainViewModel call and reused after that.
     */
    private val viewModelDelegate: Lazy<ZIMGroupMemberViewModel> =
        ViewModelLazy(
            ZIMGroupMemberViewModel::class,
            { viewModelStore },
            { defaultViewModelProviderFactory }
        )

    private fun obtainViewModel(): ZIMGroupMemberViewModel = viewModelDelegate.value

    /**
     * The latest group info from groupInfoLiveData. openAddMemberPicker reads it for the member
     * limit, and submitSelectedMembers reads it for the default subgroup.
     */
    private var groupInfo: GroupInfoEntry? = null
    private var memberAdapter: ZIMBaseGroupMemberListAdapter? = null
    private var searchAdapter: ZIMBaseGroupMemberListAdapter? = null
    private var identityAdapter: CommonAdapter<ZIMGroupIdentityInfo>? = null
    /**
     * True when the user is a group manager. It decides whether bindIdentityList may show the
     * empty identity entry, and it is passed to adapters when they are created.
     */
    private var identityManage = false
    private var searchMode = false
    private var searchKeyword = ""
    /**
     * Becomes true once setBottomActionVisible(true) runs. It gates the count label,
     * countSelectedMembers and the multi-pick branches of the click handlers.
     */
    private var multiSelectMode = false
    /**
     * Cached count that the max-select check reads, so it must be updated after every check or
     * uncheck.
     */
    private var selectedCount = 0
    /**
     * allSelected is the toggle state of the select-all row. allChecked records whether
     * updateSelectAllOption inserted that row at all.
     */
    private var allSelected = false
    private var allChecked = false
    /**
     * Set by selectCallback. Once true, cancelling in preview mode fires the
     * groupSettingsAddMember event instead of nothing.
     */
    private var canAddMember = false
    private var showSetting = false
    private var settingShown = false
    private val identityChangeEvent = "k_group_identity_change"
    /**
     * Set by the identity-change listener and checked in onResume, so an identity change reloads
     * identities when the page returns to the foreground.
     */
    private var needRefresh = false

    // 选人页回调：成员添加后刷新群信息
    private val selectCallback: (Any?) -> Unit = {
        canAddMember = true
        obtainViewModel().loadGroupInfo(groupId)
    }

    /**
     * The saved state is preferred over the intent extras, and parameters are parsed before any
     * view or observer is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ZimUiActivityGroupMemberBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setLightMode(this)
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.zim_ui_white))
        viewBinding.imgBack.setOnClickListener { onBackClick(it) }
        viewBinding.txtBack.setOnClickListener { onCloseClick(it) }
        // 从路由 Bundle 解析参数（兼容 savedInstanceState）
        val params = savedInstanceState ?: intent.extras
        // With no Bundle at all, initViews and initData never run and the page stays empty.
        if (params != null) {
            val request = params.getParcelable<RouterRequest>("ROUTER_REQUEST_KEY")
            // Falls back to an empty string when the request or its callback list is missing,
            // which disables all result reporting.
            callBackMethod = request?.callBackMethods?.getOrNull(0).orEmpty()
            groupId = params.getString("groupId", "")
            title = params.getString("title", "群成员")
            // Example: a memberType of "selectMember" gives preview false and select true. A
            // missing value gives preview true and select false. Any other string clears both.
            previewMember = "previewMember" == params.getString("memberType", "previewMember")
            selectMember = "selectMember" == params.getString("memberType", "previewMember")
            showRobot = params.getString("showRobot", "true").parseBooleanOrDefault()
            showAtAll = params.getString("showAtAll", "false").parseBooleanOrDefault()
            showMySelf = params.getString("showMySelf", "false").parseBooleanOrDefault()
            selectModeValue = params.getString("selectMode", "2")
            maxSelectCount = params.getString("maxSelectCount", "0").parseIntOrDefault()
            extraParams = params.getString("extraParams", "")
            // Example: "u1,,u2" splits to ["u1","","u2"] and the blank entry is dropped, giving
            // ["u1","u2"]. An empty string splits to [""], filters to an empty list, and leaves
            // the default untouched.
            runSafely(false) {
                // 预选成员
                params.getString("selectedUserIds", "")
                    .split(",").filter { it.isNotBlank() }
                    .takeIf { it.isNotEmpty() }?.let { selectedUserIds = it }
            }

            // initViews must run first. It can turn on multiSelectMode, which bindMemberList reads
            // when it builds the adapters for the first emission.
            initViews()
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // Reloads identities only after a change notification arrived; the result comes back
            // through identitiesLiveData.
            obtainViewModel().getGroupIdentitys(groupId)
        }
    }

    private fun initViews() {
        // Select mode hides the back arrow and preview mode hides the close text, so each mode
        // exposes one way out.
        viewBinding.imgBack.visibility = if (selectMember) View.INVISIBLE else View.VISIBLE
        viewBinding.txtBack.visibility = if (previewMember) View.INVISIBLE else View.VISIBLE
        viewBinding.txtTitle.text = title
        viewBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit, including the programmatic clears, starts a view-model search.
                // Results arrive in bindSearchList through searchResultsLiveData.
                searchKeyword = s?.toString().orEmpty()
                obtainViewModel().search(searchKeyword)
            }
        })
        viewBinding.imgSearchClear.setOnClickListener { onClearSearchClick(it) }
        viewBinding.txtSetting.setOnClickListener { onSelectAllClick(it) }
        viewBinding.imgSetting.setOnClickListener { onAddMemberClick(it) }
        viewBinding.txtSearchCancel.setOnClickListener { onSearchCancelClick(it) }
        // 设置搜索图标到搜索框前面
        val searchIcon = ContextCompat.getDrawable(getActivityContext(), R.drawable.zim_searchsmall)
        // setCompoundDrawables draws using the drawable's own bounds, so an 18dp square is set
        // here. The same drawable instance is shared by both text views.
        searchIcon?.setBounds(0, 0, DensityUtil.dp2px(18f), DensityUtil.dp2px(18f))
        viewBinding.txtSearch.setCompoundDrawables(searchIcon, null, null, null)
        viewBinding.etSearch.setCompoundDrawables(searchIcon, null, null, null)
        viewBinding.txtSearch.setOnClickListener { onSearchClick(it) }
        // "0" hides the header text button. "1" and "3" hide it and start multi-pick with the
        // bottom bar. "2" shows the header text button, which onSelectAllClick later uses to
        // switch into multi-pick.
        when (selectModeValue) {
            "0" -> {
                setSettingTextVisible(false)
            }
            "1" -> {
                setSettingTextVisible(false)
                setBottomActionVisible(true)
            }
            "2" -> {
                setSettingTextVisible(true)
            }
            "3" -> {
                setSettingTextVisible(false)
                setBottomActionVisible(true)
            }
        }
        // The disabled and enabled backgrounds follow txtSubmit.isEnabled, which
        // updateSelectedCount switches on when the count is above zero.
        viewBinding.txtSubmit.background = SelectorDrawable.builder().enabled(
            false,
            ShapeHelper.getInstance().solidColor("#CBE3FE").cornerRadius(DensityUtil.dp2px(4f).toFloat()).build()
        ).defaultDrawable(
            ShapeHelper.getInstance().solidColor("#3693FF").cornerRadius(DensityUtil.dp2px(4f).toFloat()).build()
        ).build()
        viewBinding.txtSubmit.setOnClickListener { onConfirmClick(it) }
        // Only updates the label and button if the mode above already enabled multi-pick.
        // Otherwise it just resets selectedCount.
        updateSelectedCount(0)
        viewBinding.imgIdentityManage.setOnClickListener { onHelpClick(it) }
        // selectMember 模式不显示身份分组空态入口
        if (selectMember) {
            viewBinding.clGroupIdentityEmpty.visibility = View.GONE
        }
        viewBinding.clGroupIdentityEmpty.setOnClickListener { onManageHelpClick(it) }
        viewBinding.imgGroupIdentityProfile.setOnClickListener { onAddHelpClick(it) }
    }

    private fun initData() {
        // The first flag combines preview mode with showMySelf, so preview lists pass true here
        // whatever showMySelf says.
        obtainViewModel().setMemberOptions(previewMember || showMySelf,
            showAtAll,
            showRobot)
        // Group-manager status from this result drives both the settings icon and the
        // identity-manage icon.
        obtainViewModel().groupInfoLiveData.observeResult(this,
            onError = { error ->
                ToastHelper.instance().show(getActivityContext(), error.msg)
            },
            onSuccess = { info ->
                groupInfo = info
                setSettingVisible(info?.isGroupManager == true)
                setIdentityManageVisible(info?.isGroupManager == true)
            })
        // The success lambda mutates the emitted list before binding: the select-all row is
        // inserted first, then preselected members are checked, then the list goes to the adapter.
        // The cast assumes the emission is a MutableList.
        obtainViewModel().memberItemsLiveData.observeLoadResult(this,
            { items ->
                updateSelectAllOption(items as MutableList<GroupMemberItem>)
                markPreselectedMembers(items)
                bindMemberList(items)
            },
            { error ->
                ToastHelper.instance().show(getActivityContext(), error.msg)
            },
            {
                // The third callback re-evaluates the select-all row against the current adapter
                // data.
                updateSelectAllState()
            })
        obtainViewModel().identitiesLiveData.observe(this) { onIdentitiesLoaded(it) }
        obtainViewModel().searchResultsLiveData.observeResult(this,
            onSuccess = { items ->
                bindSearchList(items)
            })
        // Registered against this activity and removed in onDestroy. The callback only marks
        // needRefresh.
        ZMASWindowApiManager.getInstance().addNotifyListener(this, identityChangeEvent) {
            onIdentityChanged(it)
        }
        // Called after all observers are attached, so the first results reach every observer.
        obtainViewModel().loadGroupInfo(groupId)
    }

    /**
     * Preview mode reports the cancel only as an event, and only after members were added. Select
     * mode returns isCancel true with an empty members array and the original extraParams.
     */
    private fun sendCancelResult() {
        if (callBackMethod.isNotEmpty()) {
            if (previewMember && canAddMember) {
                val event: WritableMap = Arguments.createMap()
                event.putBoolean("addMember", true)
                EventDispatcher.sendEvent("groupSettingsAddMember", event)
            } else if (selectMember) {
                val resp: WritableMap = Arguments.createMap()
                resp.putBoolean("isCancel", true)
                resp.putArray("members", Arguments.createArray())
                resp.putString("extraParams", extraParams)
                ZRouter.callBack(callBackMethod, resp)
            }
        }
    }

    /**
     * The adapter and group-info references are cleared before super.onDestroy, and the notify
     * listener is removed afterwards.
     */
    override fun onDestroy() {
        groupInfo = null
        memberAdapter = null
        searchAdapter = null
        super.onDestroy()
        ZMASWindowApiManager.getInstance().removeNotifyListener(this, identityChangeEvent)
    }

    /**
     * The list and profile icon are shown only when identities exist. The empty entry is toggled
     * only for managers, because non-managers keep whatever visibility initViews gave it.
     */
    private fun bindIdentityList(identities: List<ZIMGroupIdentityInfo>) {
        viewBinding.rvGroupIdentity.visibility = if (identities.isNotEmpty()) View.VISIBLE else View.GONE
        viewBinding.imgGroupIdentityProfile.visibility = if (identities.isNotEmpty()) View.VISIBLE else View.GONE
        // 有身份分组时隐藏空态入口
        if (identityManage) {
            viewBinding.clGroupIdentityEmpty.visibility = if (identities.isNotEmpty()) View.GONE else View.VISIBLE
        }
        if (identityAdapter == null) {
            // The adapter is built once around the first list it receives. Later emissions only
            // call notifyDataSetChanged on it.
            identityAdapter = object : CommonAdapter<ZIMGroupIdentityInfo>(
                getActivityContext(),
                R.layout.zim_ui_item_group_identity,
                identities
            ) {
                override fun convert(holder: ViewHolder, identityInfo: ZIMGroupIdentityInfo, position: Int) {
                    bindIdentityItem(holder, identityInfo, position)
                }

                @SuppressLint("SetTextI18n")
                private fun bindIdentityItem(holder: ViewHolder, identityInfo: ZIMGroupIdentityInfo, position: Int) {
                    holder.getView<TextView>(R.id.txt_identity_name)?.apply {
                        text = when {
                            // Example: the "all" entry shows its totalCount, such as "全部(12)". A
                            // named identity with 3 groupMembers shows "Name(3)", and a null
                            // member list counts as 0.
                            identityInfo.isAll -> "全部(${identityInfo.totalCount})"
                            else -> "${identityInfo.groupIdentityName}(${identityInfo.groupMembers?.size ?: 0})"
                        }
                        // 选中 #1042DF / 未选 #303133
                        setTextColor(Color.parseColor(if (identityInfo.checked) "#1042DF" else "#303133"))
                    }
                    // The background follows the same checked flag as the text color, so both
                    // change together when the view model re-marks the selection.
                    holder.itemView.background = if (identityInfo.checked) {
                        ShapeHelper.getInstance().solidColor("#E7ECFB").cornerRadius(mContext.dpToPx(4f).toFloat()).build()
                    } else {
                        ShapeHelper.getInstance().solidColor("#F5F5F5").cornerRadius(mContext.dpToPx(4f).toFloat()).build()
                    }
                }
            }
            identityAdapter?.MIN_CLICK_DELAY_TIME = 500
            identityAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    // Selection is handed to the view model, which is expected to update the
                    // checked flags and the member emissions.
                    obtainViewModel().selectIdentity(identities[position])
                }

                override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean = false
            })
            viewBinding.rvGroupIdentity.setAdapter(identityAdapter)
        } else {
            identityAdapter?.notifyDataSetChanged()
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun bindMemberList(items: List<GroupMemberItem>) {
        if (memberAdapter == null) {
            if (obtainViewModel().isSelectMode()) {
                memberAdapter = ZIMParentGroupMemberListAdapter(getActivityContext(), items).also {
                    it.setMultiSelect(multiSelectMode)
                    it.setShowIdentity(false)
                    it.setIdentityManage(identityManage)
                    it.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                        override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                            handleSelectItem(it.datas[position], position)
                        }

                        override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean = false
                    })
                    viewBinding.rvGroupMember.setStickyAdapter(object : ZIMStickyHeaderRecyclerView.StickyAdapter() {
                        override fun getItemLayoutId(): Int {
                            return R.layout.zim_ui_item_group_member_parent_title
                        }

                        override fun isStickyPosition(position: Int): Boolean {
                            // Only group header rows count as sticky positions; an out-of-range
                            // position is never sticky.
                            return items.size > position && items[position].isGroupHeader
                        }

                        @SuppressLint("SetTextI18n")
                        override fun bindStickyView(v: View, position: Int) {
                            if (position < 0 || items.size <= position) return
                            // A row resolves its header as itself when it is a header, otherwise
                            // as its parent. Rows with no parent hide the sticky view.
                            val parentItem = if (items[position].isGroupHeader) items[position] else items[position].parent
                            v.visibility = if (parentItem == null) View.INVISIBLE else View.VISIBLE
                            if (v.visibility == View.VISIBLE && parentItem != null) {
                                // Example: headerTitle "Team" with 4 children shows "Team（4）", and
                                // the arrow turns 90 degrees when the group is expanded and 0 when
                                // collapsed.
                                v.post {
                                    v.findViewById<TextView>(R.id.txt_group_member_title)?.text =
                                        "${parentItem.headerTitle}（${parentItem.children.size}）"
                                    v.findViewById<ImageView>(R.id.txt_group_member_open)?.rotation =
                                        if (parentItem.isExpanded) 90f else 0f
                                }
                            }
                        }
                    })
                    // Tapping the sticky bar collapses or expands the group under it through the
                    // view model, using the same header lookup as bindStickyView.
                    viewBinding.rvGroupMember.setOnStickyClickListener { position: Int ->
                        val item = items.getOrNull(position)
                        val parentItem = if (item?.isGroupHeader == true) item else item?.parent
                        if (parentItem != null) {
                            obtainViewModel().toggleGroup(parentItem)
                        }
                    }
                }
            } else {
                memberAdapter = ZIMGroupMemberListAdapter(getActivityContext(), items).also {
                    it.setMultiSelect(multiSelectMode)
                    it.setShowIdentity(false)
                    it.setIdentityManage(identityManage)
                    it.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                        override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                            handleSelectItem(it.datas[position], position)
                        }

                        override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean = false
                    })
                    // Long-press opens the user's profile page, but only in preview mode and only
                    // when the user id is non-empty.
                    it.setOnItemLongClick { item: GroupMemberItem ->
                        val userInfo = item.userInfo
                        if (previewMember && userInfo != null && userInfo.userId.isNotEmpty()) {
                            ZRouter.open("https://mobile.example/user/index.htm?userId=${userInfo.userId}")
                        }
                    }
                    viewBinding.rvGroupMember.setStickyAdapter(object : ZIMStickyHeaderRecyclerView.StickyAdapter() {
                        override fun getItemLayoutId(): Int {
                            return R.layout.zim_ui_item_group_member_parent_title
                        }

                        override fun isStickyPosition(position: Int): Boolean {
                            return items.size > position && items[position].isGroupHeader
                        }

                        @SuppressLint("SetTextI18n")
                        override fun bindStickyView(v: View, position: Int) {
                            if (position < 0 || items.size <= position) return
                            val parentItem = if (items[position].isGroupHeader) items[position] else items[position].parent
                            v.visibility = if (parentItem == null) View.INVISIBLE else View.VISIBLE
                            if (v.visibility == View.VISIBLE && parentItem != null) {
                                v.post {
                                    v.findViewById<TextView>(R.id.txt_group_member_title)?.text =
                                        "${parentItem.headerTitle}（${parentItem.children.size}）"
                                    v.findViewById<ImageView>(R.id.txt_group_member_open)?.rotation =
                                        if (parentItem.isExpanded) 90f else 0f
                                }
                            }
                        }
                    })
                }
            }
            viewBinding.rvGroupMember.setAdapter(memberAdapter)
        } else {
            // Later emissions replace the adapter's data and redraw it whole, keeping the adapter
            // and its click listeners.
            memberAdapter?.submitData(items)
            memberAdapter?.notifyDataSetChanged()
        }
    }


    @SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility", "SetTextI18n")
    private fun bindSearchList(items: List<GroupMemberItem>) {
        viewBinding.txtSearchEmpty.visibility =
            if (searchKeyword.isEmpty() || items.isNotEmpty()) View.INVISIBLE else View.VISIBLE
        if (viewBinding.txtSearchEmpty.visibility == View.VISIBLE) {
            viewBinding.txtSearchEmpty.text =
                SpannableStringBuilder("没有找到").append(
                    SpannableString(searchKeyword).colorSpan(0,
                        searchKeyword.length,
                        Color.parseColor("#3693FF"))
                ).append("相关成员")
        }
        if (searchAdapter == null) {
            if (obtainViewModel().isSelectMode()) {
                searchAdapter = ZIMParentGroupMemberListAdapter(getActivityContext(), items).also { adapter ->
                    adapter.setSearchMode(true)
                    adapter.setMultiSelect(multiSelectMode)
                    // Unlike the main list, the search list shows identities whenever the SDK
                    // setting allows it.
                    adapter.setShowIdentity(ZIMSDK.isShowGroupIdentity())
                    adapter.setIdentityManage(identityManage)
                    adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                        override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                            // Search taps go to handlePreviewItem, which uses toggleSearchGroup
                            // rather than toggleGroup for header rows.
                            handlePreviewItem(adapter.datas[position], position)
                        }

                        override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean = false
                    })
                }
                // The parent-group adapter in search mode runs without sticky headers.
                viewBinding.rvSearchMember.setEnableSticky(false)
            } else {
                searchAdapter = ZIMGroupMemberListAdapter(getActivityContext(), items).also { adapter ->
                    adapter.setSearchMode(true)
                    adapter.setMultiSelect(multiSelectMode)
                    adapter.setShowIdentity(ZIMSDK.isShowGroupIdentity())
                    adapter.setIdentityManage(identityManage)
                    adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                        override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                            handlePreviewItem(adapter.datas[position], position)
                        }

                        override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean = false
                    })
                    adapter.setOnItemLongClick { item: GroupMemberItem ->
                        val userInfo = item.userInfo
                        if (previewMember && userInfo != null && userInfo.userId.isNotEmpty()) {
                            ZRouter.open("https://mobile.example/user/index.htm?userId=${userInfo.userId}")
                        }
                    }
                }
                viewBinding.rvSearchMember.setStickyAdapter(object : ZIMStickyHeaderRecyclerView.StickyAdapter() {
                    override fun getItemLayoutId(): Int {
                        return R.layout.zim_ui_item_group_member_parent_title
                    }

                    override fun isStickyPosition(position: Int): Boolean {
                        return items.size > position && items[position].isGroupHeader
                    }

                    @SuppressLint("SetTextI18n")
                    override fun bindStickyView(v: View, position: Int) {
                        if (position < 0 || items.size <= position) return
                        val parentItem = if (items[position].isGroupHeader) items[position] else items[position].parent
                        v.visibility = if (parentItem == null) View.INVISIBLE else View.VISIBLE
                        if (v.visibility == View.VISIBLE && parentItem != null) {
                            v.post {
                                v.findViewById<TextView>(R.id.txt_group_member_title)?.text =
                                    "${parentItem.headerTitle}（${parentItem.children.size}）"
                                v.findViewById<ImageView>(R.id.txt_group_member_open)?.rotation =
                                    if (parentItem.isExpanded) 90f else 0f
                            }
                        }
                    }
                })
            }
            viewBinding.rvSearchMember.setAdapter(searchAdapter)
            // Touching the result list hides the keyboard. Returning false leaves the touch to the
            // list so scrolling still works.
            viewBinding.rvSearchMember.mRecyclerView.setOnTouchListener { _, _ ->
                hideSoftInput()
                false
            }
        } else {
            searchAdapter?.submitData(items)
            searchAdapter?.notifyDataSetChanged()
        }
    }

    private fun onBackClick(v: View) {
        // The result is sent before the page closes, so the caller always hears about a cancel.
        sendCancelResult()
        onBackPressed()
    }

    private fun onCloseClick(v: View) {
        sendCancelResult()
        onBackPressed()
    }

    private fun onSearchClick(v: View) {
        // isFastClick drops repeated taps. This debounce applies to the search, setting and help
        // entries, but not to back or close.
        if (isFastClick()) return
        setSearchMode(true)
    }

    private fun onSearchCancelClick(v: View) {
        if (isFastClick()) return
        setSearchMode(false)
    }

    /**
     * Switches a mode-"2" page into multi-pick: the text button hides, the bottom bar appears, and
     * the view model is told about select-all. A leading "all members" row is removed from the
     * adapter's data, since it cannot be combined with picks.
     */
    private fun onSelectAllClick(v: View) {
        if (isFastClick()) return
        setSettingTextVisible(false)
        setBottomActionVisible(true)
        obtainViewModel().setSelectAll(true)
        memberAdapter?.let { adapter ->
            val datas = adapter.datas
            // 多选时移除顶部的"所有人"项
            if (datas.isNotEmpty() && datas.first().isAllItem) {
                datas.removeAt(0)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun onConfirmClick(v: View) {
        // Collects only checked member rows, leaving out the select-all row and the group headers,
        // then closes the page.
        submitSelectedMembers(memberAdapter?.datas?.filter { !it.isSelectAll && !it.isGroupHeader && it.isChecked })
        onBackPressed()
    }

    private fun onAddMemberClick(v: View) {
        if (isFastClick()) return
        openAddMemberPicker()
    }

    private fun onHelpClick(v: View) {
        if (isFastClick()) return
        ZRouter.open(RouterPaths.identityManageUrl(groupId))
    }

    private fun onManageHelpClick(v: View) {
        if (isFastClick()) return
        ZRouter.open(RouterPaths.groupIdentityUrl())
    }

    private fun onAddHelpClick(v: View) {
        if (isFastClick()) return
        ZRouter.open(RouterPaths.groupIdentityUrl())
    }

    private fun onClearSearchClick(v: View) {
        // Clearing the text fires afterTextChanged, which runs a search with an empty keyword.
        viewBinding.etSearch.setText("")
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setSearchMode(value: Boolean) {
        searchMode = value
        viewBinding.clNormalContainer.visibility = if (searchMode) View.INVISIBLE else View.VISIBLE
        viewBinding.clSearchContainer.visibility = if (searchMode) View.VISIBLE else View.INVISIBLE
        obtainViewModel().setIdentityFiltering(searchMode)
        searchAdapter?.setSearchMode(value)
        if (value) {
            viewBinding.etSearch.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
            ActivityFinisher.showKeyboard(this)
        } else {
            viewBinding.etSearch.setText("")
            memberAdapter?.notifyDataSetChanged()
            hideSoftInput()
        }
    }

    private fun hideSoftInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the title bar's window token; any view in this window would work here.
        imm.hideSoftInputFromWindow(viewBinding.clTitleBar.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setBottomActionVisible(value: Boolean) {
        // Redraws the member list so rows show or hide checkboxes at once. The search adapter only
        // receives the flag.
        multiSelectMode = value
        viewBinding.clBottomAction.visibility = if (value) View.VISIBLE else View.GONE
        memberAdapter?.setMultiSelect(value)
        memberAdapter?.notifyDataSetChanged()
        searchAdapter?.setMultiSelect(value)
    }

    private fun updateSelectedCount(count: Int) {
        selectedCount = count
        // selectedCount is always stored. The label and submit button change only in multi-pick,
        // for example a count of 0 disables submit.
        if (multiSelectMode) {
            viewBinding.txtSelectCount.text = "已选择:$count"
            viewBinding.txtSubmit.isEnabled = count > 0
        }
    }


    // 单选模式且未超出最大选择数时，在列表顶部插入"全选"项
    private fun updateSelectAllOption(datas: MutableList<GroupMemberItem>) {
        // Example: in mode "3" with maxSelectCount 10, 8 non-header rows still allow the row, but
        // 10 rows do not. A maxSelectCount of 0 always allows it.
        allChecked = if (selectModeValue == "3") {
            val count = datas.filter { !it.isGroupHeader }.size
            maxSelectCount <= 0 || count < maxSelectCount
        } else {
            false
        }
        if (allChecked) {
            datas.add(0,
                GroupMemberItem(UserInfoEntry(userId = "", trueName = "全选"),
                    isSelectAll = true))
        }
    }

    private fun updateSelectAllState() {
        // Skipped when no select-all row exists or multi-pick is off. A null adapter counts as all
        // selected.
        if (!allChecked) return
        if (!multiSelectMode) return
        setAllSelected(memberAdapter?.datas?.all { it.isSelectAll || it.isGroupHeader || it.isAllItem || it.isChecked } ?: true)
    }

    private fun setAllSelected(value: Boolean) {
        allSelected = value
        // Only touches the first row, and only if it is the select-all row, so lists without that
        // row just update the flag.
        memberAdapter?.datas?.takeIf { it.isNotEmpty() }?.let { data ->
            data.first().let { item ->
                if (item.isSelectAll) {
                    item.isChecked = value
                    memberAdapter?.notifyItemChanged(0)
                }
            }
        }
    }

    private fun markPreselectedMembers(items: List<GroupMemberItem>) {
        if (selectedUserIds.isEmpty()) return
        var count = 0
        items.forEach { item ->
            if (!item.isSelectAll && !item.isGroupHeader && item.userInfo?.userId in selectedUserIds) {
                item.isChecked = true
                count++
            }
        }
        // The count replaces selectedCount instead of adding to it, so each emission re-marks from
        // scratch.
        updateSelectedCount(count)
    }

    private fun countSelectedMembers(): Int {
        // Recounts from the main adapter's data even when the tap came from the search list.
        if (!multiSelectMode) return 0
        return memberAdapter?.datas
            ?.filter {
                !it.isSelectAll && !it.isGroupHeader && it.isChecked
            }?.size ?: 0
    }

    private fun handlePreviewItem(item: GroupMemberItem, position: Int) {
        // Hides the keyboard first so a profile page or the closing page is not covered by it.
        ActivityFinisher.hideKeyboard(this)
        if (item.isGroupHeader) {
            obtainViewModel().toggleSearchGroup(item)
            return
        }
        if (previewMember) {
            val userInfo = item.userInfo
            if (userInfo != null && userInfo.userId.isNotEmpty()) {
                ZRouter.open("https://mobile.example/user/index.htm?userId=${userInfo.userId}")
            }
            return
        } else if (selectMember) {
            if (multiSelectMode) {
                if (item.isChecked) {
                    item.isChecked = false
                    searchAdapter?.notifyItemChanged(position)
                    updateSelectedCount(countSelectedMembers())
                } else {
                    // Example: with maxSelectCount 3 and selectedCount 3, the check 4 > 3 shows a
                    // toast and leaves the row unchecked. Unchecking never hits the limit.
                    if (maxSelectCount > 0 && selectedCount + 1 > maxSelectCount) {
                        ToastHelper.instance().show(getActivityContext(), "已超出最大选择数")
                        return
                    }
                    item.isChecked = true
                    searchAdapter?.notifyItemChanged(position)
                    updateSelectedCount(countSelectedMembers())
                }
                updateSelectAllState()
                return
            }
            // Single pick submits the one member and closes immediately.
            submitSelectedMembers(listOf(item))
            onBackPressed()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleSelectItem(item: GroupMemberItem, position: Int) {
        // Header rows only expand or collapse; they never take part in selection.
        if (item.isGroupHeader) {
            obtainViewModel().toggleGroup(item)
            return
        }
        if (item.isSelectAll) {
            // Example: with 5 member rows and allSelected false, all 5 become checked and the
            // count becomes 5. Tapping again clears them and the count becomes 0. "All members"
            // rows are excluded and the max-select limit is not checked.
            val newAllChecked = !allSelected
            var checkedCount = 0
            memberAdapter?.datas?.forEach {
                if (!it.isSelectAll && !it.isGroupHeader && !it.isAllItem) {
                    it.isChecked = newAllChecked
                    if (newAllChecked) checkedCount++
                }
            }
            setAllSelected(newAllChecked)
            memberAdapter?.notifyDataSetChanged()
            updateSelectedCount(checkedCount)
            return
        }
        if (previewMember) {
            val userInfo = item.userInfo
            if (userInfo != null && userInfo.userId.isNotEmpty()) {
                ZRouter.open("https://mobile.example/user/index.htm?userId=${userInfo.userId}")
            }
            return
        } else if (selectMember) {
            if (multiSelectMode) {
                if (item.isChecked) {
                    item.isChecked = false
                    memberAdapter?.notifyItemChanged(position)
                    updateSelectedCount(countSelectedMembers())
                } else {
                    if (maxSelectCount > 0 && selectedCount + 1 > maxSelectCount) {
                        ToastHelper.instance().show(getActivityContext(), "已超出最大选择数")
                        return
                    }
                    item.isChecked = true
                    memberAdapter?.notifyItemChanged(position)
                    updateSelectedCount(countSelectedMembers())
                }
                updateSelectAllState()
                return
            } else {
                submitSelectedMembers(listOf(item))
                onBackPressed()
            }
        }
    }

    private fun setSettingVisible(value: Boolean) {
        // Outside preview mode both icons stay hidden whatever the manager flag says.
        showSetting = value
        if (previewMember) {
            viewBinding.imgSetting.visibility = if (!value) View.INVISIBLE else View.VISIBLE
            // setIdentityManageVisible runs right after this in the group-info observer, so the
            // icon ends up GONE rather than INVISIBLE for non-managers.
            viewBinding.imgIdentityManage.visibility = if (value) View.VISIBLE else View.INVISIBLE
        } else {
            viewBinding.imgSetting.visibility = View.INVISIBLE
            viewBinding.imgIdentityManage.visibility = View.INVISIBLE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onIdentitiesLoaded(identities: List<ZIMGroupIdentityInfo>) {
        bindIdentityList(identities)
    }

    // 身份变更后在下次 onResume 时刷新
    private fun onIdentityChanged(map: Map<*, *>?) {
        needRefresh = true
    }

    private fun openAddMemberPicker() {
        // Queries current member ids first. An error only shows a toast, and picking still
        // continues if ids came back as well.
        ZIMSDK.groupManager.queryGroupUserIdsWithGroupId(groupId) { userIds, error ->
            if (error != null) {
                ToastHelper.instance().show(getActivityContext(), error.msg)
            }
            if (userIds != null) {
                val maxCount = groupInfo?.maxMemberCount ?: 0
                // Example: with maxMemberCount 500 and 500 existing ids the picker is blocked. The
                // message checks parent-group type before manager status.
                if (maxCount > 0 && userIds.size >= groupInfo!!.maxMemberCount) {
                    val message = when {
                        groupInfo!!.isParentGroupType -> "该群成员数已达上限"
                        groupInfo!!.isGroupManager -> "该群成员数已达上限，请在“群设置—群管理—群扩容”页面申请扩容群成员上限"
                        else -> "该群成员数已达上限，请联系群主或群管理员扩充群成员上限"
                    }
                    ToastHelper.instance().show(getActivityContext(), message)
                    return@queryGroupUserIdsWithGroupId
                }
                // The picker opens in multi-pick with subgroups shown. Existing members are passed
                // as uncancellable, and the group limit becomes the picker's maxSelectCount.
                val url = StringBuilder("https://h5.brivitro.com.cn/contact/rn/select.html?organizationSelectMemberType=multipleSelectionMode&myGroup=true")
                url.append("&showSubgroup=true")
                // 选人数量不能超过群成员上限
                if (groupInfo != null && groupInfo!!.maxMemberCount > 0) {
                    url.append("&maxSelectCount=${groupInfo!!.maxMemberCount}")
                }
                // Optional alert text from config is URL-encoded into the query. A missing or
                // non-string value adds nothing.
                val alertText = (ConfigManager.getConfig().getMaxMemberCountConfig()["maxAddGroupMemberAlertText"] as? String) ?: ""
                if (alertText.isNotEmpty()) {
                    url.append("&exceedMaxSelectCountAlertText=${alertText.urlEncode()}")
                }
                url.append("&uncancellableMembers=${userIds.joinToString(",")}")
                val params = LinkedHashMap<String, Any?>()
                // The picker receives selectCallback, which marks canAddMember and reloads group
                // info when it fires.
                params["selectCallback"] = selectCallback
                ZRouter.open(url.toString(), ZRouterClient.Builder().params(params).build())
            }
        }
    }

    private fun setIdentityManageVisible(value: Boolean) {
        identityManage = value
        // Only reached from the group-info observer, after setSettingVisible, so this GONE/VISIBLE
        // choice is the icon's final state.
        viewBinding.imgIdentityManage.visibility = if (identityManage) View.VISIBLE else View.GONE
    }

    internal fun submitSelectedMembers(items: List<GroupMemberItem>?) {
        // Sends nothing for a null or empty selection or when no callback name exists.
        if (items.isNullOrEmpty()) return
        if (callBackMethod.isEmpty()) return
        val array = Arguments.createArray()
        items.forEach { item ->
            val userInfo = item.userInfo
            // Rows without userInfo are skipped, so they are missing from the result.
            if (userInfo == null) return@forEach
            // "所有人"展开为当前身份分组下的成员
            if (item.isAllItem && obtainViewModel().selectedIdentity != null) {
                // Inside this branch item.isAllItem is true, so each expanded member is sent with
                // an empty subgroupId.
                obtainViewModel().getIdentityMembers()?.forEach {
                    val memberInfo = it.userInfo
                    if (memberInfo != null) {
                        val map1: WritableMap = Arguments.createMap()
                        map1.putString("id", memberInfo.userId)
                        map1.putString("name", memberInfo.trueName)
                        map1.putString("avatar", memberInfo.avatar)
                        map1.putString("remark", memberInfo.remark)
                        map1.putString("nickname", memberInfo.nickname)
                        map1.putString("groupNickname", memberInfo.groupNickname)
                        map1.putString("subgroupId", if (item.isAllItem) "" else if (obtainViewModel().isSelectMode() && userInfo.subgroupId != groupInfo?.defaultSubgroupId) userInfo.subgroupId.orEmpty() else "")
                        array.pushMap(map1)
                    }
                }
                return@forEach
            }
            val map: WritableMap = Arguments.createMap()
            // An "all" row with no identity selected becomes one entry with an empty id and the
            // name "所有人". For a normal member in select mode, subgroupId is sent only when it
            // differs from the group's default subgroup; otherwise it is empty.
            map.putString("id", if(item.isAllItem) "" else userInfo.userId)
            map.putString("name", if(item.isAllItem) "所有人" else userInfo.trueName)
            map.putString("avatar", if(item.isAllItem) "" else userInfo.avatar)
            map.putString("remark", if(item.isAllItem) "" else userInfo.remark)
            map.putString("nickname", if(item.isAllItem) "" else userInfo.nickname)
            map.putString("groupNickname", if(item.isAllItem) "" else userInfo.groupNickname)
            map.putString("subgroupId", if(item.isAllItem) "" else if (obtainViewModel().isSelectMode() && userInfo.subgroupId != groupInfo?.defaultSubgroupId) userInfo.subgroupId.orEmpty() else "")
            array.pushMap(map)
        }
        // Same response shape as sendCancelResult, but with isCancel false and the collected
        // members.
        val resp: WritableMap = Arguments.createMap()
        resp.putBoolean("isCancel", false)
        resp.putArray("members", array)
        resp.putString("extraParams", extraParams)
        ZRouter.callBack(callBackMethod, resp)
    }

    private fun setSettingTextVisible(value: Boolean) {
        settingShown = value
        // Only select mode can show this text button; every other mode keeps it invisible whatever
        // value says.
        viewBinding.txtSetting.visibility = if (selectMember) {
            if (settingShown) View.VISIBLE else View.INVISIBLE
        } else {
            View.INVISIBLE
        }
    }
}
