/*
 * Shows paged user search results and decides what a tap on a result does. In search type 1 a tap
 * confirms a forward, starts a call, or opens a chat or profile. Any other type toggles the user's
 * selection for group creation. Keyword changes from the search view model clear the list and
 * start a new search, and each result batch is appended to the adapter. In selection mode each
 * batch first goes through the group view model's member check. The group view model is scoped to
 * the activity and holds the checked users, the selection limit and the finish and clear events.
 * The keyword and result observers use the adapter directly, so they rely on initView having built
 * it before they fire.
 */
package com.brivitro.chat.search

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivitro.base.app.BaseBindHolder as BaseViewHolder
import com.brivitro.base.ui.BaseFragment
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.cloud.foundation.LoadingStatus
import com.brivitro.base.ui.widget.page.PageSearchAdapter
import com.brivitro.base.utils.H5ChatNavigator
import com.brivitro.chat.R
import com.brivitro.chat.chat.group.create.CreateGroupVM
import com.brivitro.chat.chat.model.CheckUserInfo
import com.brivitro.chat.databinding.SearchContactFragmentBinding
import com.brivitro.dialog.ZFDialog
import com.brivitro.im.enums.ConversationType
import com.brivitro.im.model.Conversation
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.common.im.ZBoxImManager
import com.brivitro.zbox.sso.SsoUserManager
import keyboard.KeyboardUtils
import com.brivitro.workbench.utils.AvatarLoader
import seniormanager.SeniorManagerPermissionManager

class SearchContactFragment : BaseFragment<SearchContactFragmentBinding, BaseViewModel>() {

    /**
     * Value 1 means plain search with an action on tap. Any other value means selection mode,
     * scoped to the parent fragment.
     */
    private var searchType = 1
    private lateinit var searchVM: SearchVM
    private lateinit var createGroupVM: CreateGroupVM
    private lateinit var adapter: PageSearchAdapter<CheckUserInfo>
    private var isForward = false
    private var isVideoPhone = false
    private var count = 0
    private lateinit var userIds: List<String>
    var forwardType: String? = "is_forward_one"
    /**
     * Bundle.getInt returns 0 for a missing key, so -1 only remains when the fragment has no
     * arguments at all.
     */
    var messageType = -1

    override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) = R.layout.search_contact_fragment

    override fun initVariableId() = 0

    override fun initParams() {
        super.initParams()
        arguments?.let {
            // A missing key reads as 0, which puts the fragment into selection mode.
            searchType = it.getInt("search_type")
            isForward = it.getBoolean("is_forward")
            isVideoPhone = it.getBoolean("is_video_phone")
            forwardType = it.getString("forward_type")
            messageType = it.getInt("message_type")
        }
    }

    override fun initData() {
        super.initData()
        // Uses activity scope so every fragment of the host activity shares the same checked-user
        // state.
        createGroupVM = ViewModelProvider(requireActivity()).get(CreateGroupVM::class.java)
        // When group creation is done, this closes the host activity with RESULT_OK.
        createGroupVM.getFinishEvent().observe(this, Observer {
            mActivity.setResult(Activity.RESULT_OK)
            mActivity.finish()
        })
        createGroupVM.getClearCheckedEvent().observe(this, Observer {
            //取消本页中已勾选用户的勾选状态
            if (createGroupVM.getCheckedUsers().size > 0) {
                if (::adapter.isInitialized && adapter.data.size > 0) {
                    for (memberItem in createGroupVM.getCheckedUsers()) {

                        // Finding a user depends on CheckUserInfo equality. Users not shown on
                        // this page return -1 and are skipped.
                        val indexOf = adapter.data.indexOf(memberItem)

                        if (indexOf >= 0) {
                            adapter.data[indexOf].isChecked = false
                        }
                    }

                    // The shared checked list is only cleared when this page has items. With an
                    // empty adapter the list stays as it was.
                    createGroupVM.getCheckedUsers().clear()
                    adapter.notifyDataSetChanged()
                }
            }
        })

        // Type 1 shares the search state with the activity. Other types share it with the parent
        // fragment, so sibling fragments get separate keywords.
        searchVM = if (searchType == 1) ViewModelProvider(requireActivity()).get(SearchVM::class.java) else ViewModelProvider(requireParentFragment()).get(SearchVM::class.java)
        searchVM.getKeyword().observe(this, Observer { keyword ->
            searchVM.setPage(1)
            // Clears the old rows and the load-more state before searching, so results for the new
            // keyword are not appended to the old ones.
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            adapter.resetLoadMore()
            searchVM.search(keyword)
        })
        searchVM.getSearchResult().observe(this, Observer { results ->
            createGroupVM.updateCheckState(results)

            if (searchType == 1) {
                adapter.data.addAll(results)
                adapter.notifyDataSetChanged()
            } else {
                // Shows loading while the members are checked. Each batch subscribes to its own
                // LiveData, and the status then becomes empty or success from that batch alone.
                searchVM.loadingStatus.value = LoadingStatus.loading
                createGroupVM.checkMembers(results).observe(this, Observer { members ->
                    searchVM.loadingStatus.value = if (members.isEmpty()) LoadingStatus.empty else LoadingStatus.success
                    adapter.data.addAll(members)
                    adapter.notifyDataSetChanged()
                })
            }
        })
        searchVM.getHasMore().observe(this, Observer { hasMore ->
            if (hasMore) {
                // More pages remain, so load-more is re-enabled. Otherwise the list is marked as
                // finished.
                adapter.loadMoreComplete()
            } else {
                adapter.loadMoreEnd()
            }
        })
    }

    override fun initView() {
        super.initView()
        adapter = object : PageSearchAdapter<CheckUserInfo>(R.layout.item_search_result, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: CheckUserInfo) {
                helper.setText(R.id.tv_name, item.name)
                //选人模式下显示勾选框
                helper.setGone(R.id.cb_check, searchType != 1 && !isForward)
                helper.setChecked(R.id.cb_check, item.isChecked)
            }
        }
        adapter.bindToRecyclerView(binding.recyclerView)

        //根据类型执行不同逻辑
        adapter.setOnItemClickListener { _, _, position ->

            val checkUserInfo: CheckUserInfo = this.adapter.data[position]

            // A result without a userId cannot be opened, called or selected, so a toast is shown
            // instead.
            if (TextUtils.isEmpty(checkUserInfo.userId)) {

                showToastRes(R.string.user_error)
                return@setOnItemClickListener
            }
            if (searchType == 1) {

                if (isForward) {
                    val bundle = arguments
                    if (bundle != null) {
                        // Users whose permission forbids messages cannot be forwarded to. A null
                        // permission allows the forward.
                        val permissionBy = SeniorManagerPermissionManager.getInstance().getPermission(checkUserInfo.userId)
                        if (permissionBy != null && !permissionBy.isMessage) {
                            showToast("无法向勿扰模式用户转发消息")
                            return@setOnItemClickListener
                        }
                        val forwardType = bundle.getString("forward_type")
                        // Forward targets from this list are always single conversations, built
                        // from the tapped user.
                        val conversation = Conversation(ConversationType.Single, checkUserInfo.userId, checkUserInfo.name, checkUserInfo.avatar, checkUserInfo.allDepth)
                        showLeaveMessageDialog(conversation)
                    }
                } else {
                    if (isVideoPhone) { //发起音视频通话

                        // Ignores a repeated tap so that two calls are not started.
                        if (isFastDoubleClick()) {

                            return@setOnItemClickListener
                        }

                        if (TextUtils.equals(SsoUserManager.getInstance().getUserId(), checkUserInfo.userId)) {

                            showToast("无法拨打自己的电话")
                            return@setOnItemClickListener
                        }

                        KeyboardUtils.hideKeyboard(mActivity)
                        showProDialog()
                        // The progress dialog stays up until startCall runs its callback.
                        ZBoxImManager.startCall(checkUserInfo.userId) { dismissProDialog() }
                    } else { //跳转到会话或个人信息页面

                        openUserChatOrProfile(checkUserInfo)
                    }
                }
            } else {
                toggleUserChecked(position, checkUserInfo)
            }
        }
        adapter.setOnLoadMoreListener {
            // The search view model tracks the page. This assumes a keyword was already set,
            // because !! throws on null.
            searchVM.search(searchVM.getKeyword().value!!)
        }
    }

    /**
     * Flips the selection of one row and reports it to the group view model. Users blocked by
     * permission, the current user and taps past the limit are each rejected before any state
     * changes.
     */
    private fun toggleUserChecked(i: Int, checkUserInfo: CheckUserInfo) {
        val permissionBy = SeniorManagerPermissionManager.getInstance().getPermission(checkUserInfo.userId)
        if (permissionBy != null && !permissionBy.isSelect()) {

            showToast("无法勾选勿扰模式用户")
            return
        }

        if (checkUserInfo.userId == SsoUserManager.getInstance().getUserId()) {
            return
        }

        // Only new checks are limited. With a max of 9 and 9 selected, checking a tenth user is
        // ignored, but unchecking still works.
        if (!checkUserInfo.isChecked && createGroupVM.getSelectedUsers().size >= createGroupVM.getMaxCount()) {
            return
        }

        // Updates the item, then the shared selection, then redraws only that row.
        checkUserInfo.isChecked = !checkUserInfo.isChecked
        createGroupVM.onUserChecked(checkUserInfo.isChecked, checkUserInfo)
        adapter.notifyItemChanged(i)
    }

    /**
     * Picks the target from the launching intent. If the isConversation extra is true, a single
     * chat with the user opens. Otherwise the user's profile opens. The !! requires the intent to
     * carry extras.
     */
    private fun openUserChatOrProfile(info: CheckUserInfo) {
        val extras = mActivity.getIntent().getExtras()

        if (extras!!.getBoolean("isConversation")) {

            H5ChatNavigator.openChat("https://h5.app.example/im/message.htm", info.userId, ConversationType.Single.getValue().toString(), info.name)
        } else {
            ZRouter.open("https://h5.app.example/user/index.htm?userId=" + info.getUserId())
        }
    }

    private fun showLeaveMessageDialog(conversation: Conversation) {

        ZFDialog.Builder(mActivity).setLayoutRes(R.layout.dialog_forward_leave_message_layout)
                .setViewBinder { dialog, v, _ ->

                    val ivArrow: ImageView = v.findViewById<ImageView>(R.id.iv_arrow)!!

                    // Single chats load the user avatar from the name. Group and service chats use
                    // their own placeholder. Other types leave the image unset.
                    when (conversation.type) {

                        ConversationType.Single -> AvatarLoader.loadUserAvatar(mActivity, conversation.avatar, conversation.targetName, ivArrow)
                        ConversationType.Group -> AvatarLoader.loadAvatar(mActivity, conversation.avatar, R.mipmap.ic_group_avatar, ivArrow)
                        ConversationType.Service -> AvatarLoader.loadAvatar(mActivity, conversation.avatar, R.mipmap.ic_service_avatar, ivArrow)

                        else -> {
                        }
                    }
                    v.findViewById<TextView>(R.id.tv_name)!!.text = conversation.targetName
                    val tvSubTitle = v.findViewById<TextView>(R.id.tv_sub_title)!!
                    // The subtitle comes from the fragment arguments. When it is null or empty,
                    // the row is hidden.
                    val subTitle = requireArguments().getString("FORWARD_SUB_TITLE")

                    if (TextUtils.isEmpty(subTitle)) {

                        tvSubTitle.visibility = View.GONE
                    } else {

                        tvSubTitle.text = subTitle
                    }

                    v.findViewById<Button>(R.id.bt_cancel)!!.setOnClickListener { dialog.dismiss() }
                    // Send dismisses the dialog and reads the trimmed leave message from the input
                    // field.
                    v.findViewById<Button>(R.id.bt_send)!!.setOnClickListener {
                        dialog.dismiss()
                        v.findViewById<EditText>(R.id.et_leave_message)!!.text.toString().trim()
                    }
                }
                .setWidthScale(0.75f).setStyle(R.style.ChatInputDialogStateAlwaysHiddenStyle)
                .show()
    }
}
