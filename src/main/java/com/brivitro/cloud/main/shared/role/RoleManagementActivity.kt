/*
 * Shows the members of one shared-space role and lets the current user add or remove them. ARouter
 * fills the route fields in initView, initData asks the view model to load the members, and the
 * list observer feeds the adapter, sets which controls show and drops edit mode. The manage button
 * turns edit mode on and off: in edit mode, taps select rows and the bottom bar counts them, and
 * delete sends the selected ids to the view model. New members arrive through onEvent from the SDK
 * adapter or through onActivityResult, and both pass user ids to viewModel.addMembers.
 */
package com.brivitro.cloud.main.shared.role

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import callback.EventCallback
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.cloud.R
import com.brivitro.cloud.adapter.SharedRoleUserAdapter
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.databinding.ActivitySharedRoleManagementLayoutBinding
import com.brivitro.base.ui.BaseActivity
import com.brivitro.cloud.foundation.LoadingStatus
import com.brivitro.cloud.foundation.SafeClickListener
import com.brivitro.base.ui.widget.recycler.SimplePaddingDecoration
import com.brivitro.dialog.ZFDialog
import json.JsonParser
import util.MapValueCaster

@Suppress("NAME_SHADOWING", "unused")
@Route(path = "/mycloud/RoleManagementActivity")
class RoleManagementActivity : BaseActivity<ActivitySharedRoleManagementLayoutBinding, RoleManagementVM>(),
    EventCallback {
    /**
     * Created in initView, and read by the list observer and every click handler, so initView must
     * run before any of them fire.
     */
    private lateinit var roleUserAdapter: SharedRoleUserAdapter
    /**
     * True while the manage button reads as complete; each list update sets it back to false.
     */
    private var isEditing = false
    /**
     * Set once in initView and true only when the role code is AdminShare and the creator is the
     * current user.
     */
    private var isAdminShare = false
    /** 已选择的成员列表 */
    private var selectedMembers: ArrayList<Map<String, String>>? = null

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_shared_role_management_layout
    }

    override fun initVariableId(): Int = 0

    /**
     * Filled from the route extra with this key by ARouter.inject in initView; stays empty until
     * then.
     */
    @Autowired(name = "SHARED_SPACE_ROLE_ID")
    @JvmField
    var roleId: String = ""

    @Autowired(name = "SHARED_SPACE_ROLE_NAME")
    @JvmField
    var roleName: String = ""
    @Autowired(name = "SHARED_SPACE_ROLE_CODE")
    @JvmField
    var roleCode: String = ""
    @Autowired(name = "SHARED_SPACE_CREATOR_ID")
    @JvmField
    var creatorId: String = ""
    @Autowired(name = "INVITE_MEMBER_ADMIN_ID")
    @JvmField
    var inviteAdminId: String = ""


    override fun initData() {
        super.initData()
        // The members come back through getRoleUserList, which the observer in initViewObservable
        // handles.
        viewModel.loadRoleMembers(roleId)
    }

    override fun initView() {
        super.initView()
        // Must run before roleName, creatorId and roleCode are read below, or they are still
        // empty.
        ARouter.getInstance().inject(this)

        binding.titleBar.setTitle(roleName)
        binding.titleBar.setLeftClickListener {
            onBackPressed()
        }

        // Turning edit mode on swaps the add button for select-all and delete, and refreshes the
        // bottom bar so the count starts from the adapter's current selection.
        binding.manage.setOnClickListener(SafeClickListener {
            isEditing = !isEditing
            binding.addMember.visibility =
                if (isEditing) View.GONE else View.VISIBLE
            binding.selectAll.visibility =
                if (isEditing) View.VISIBLE else View.GONE
            binding.deleteMember.visibility =
                if (isEditing) View.VISIBLE else View.GONE
            roleUserAdapter.setEditMode(isEditing)
            if (isEditing) {
                updateBottomBar()
                binding.manage.text =
                    getString(R.string.management_complete)
            } else {
                binding.manage.text = getString(R.string.management)
            }
        })

        binding.addMember.setOnClickListener {
            // Opens the member picker with the current members as preselected JSON and a cap of
            // 5000; the picked members come back through onEvent.
            ZBoxCloudSDK.adapter.openUrl(
                this,
                "https://com.brivitro.im.handler.SelectMemberHandler?maxSelectCount=5000&selectMembers=${Uri.encode(getSelectedMembersJson())}&bhSelectType=1"
            )
        }

        binding.selectAll.setOnClickListener {
            val sharedSpaceAdmin = ZBoxCloudSDK.adapter.userId()

            //成员列表
            val sharedSpaceMembers = viewModel.getRoleUserList().value
            // Neither the current user nor the creator can be ticked, so a full selection counts
            // only the other members. With 5 members including both, 3 selected ids count as all
            // selected.
            val isSelectAll = if (sharedSpaceMembers != null) {
                //全选时需要过滤掉当前用户
                roleUserAdapter.getSelectedIds().size ==
                        sharedSpaceMembers.count { !TextUtils.equals(creatorId, it.id) && !TextUtils.equals(sharedSpaceAdmin, it.id) }
            } else {
                false
            }
            if (isSelectAll) {
                // When everyone eligible is already selected, a second tap clears the selection.
                roleUserAdapter.getSelectedIds().clear()
            } else {
                // Selects every member not already selected, except the creator and the current user.
                viewModel.getRoleUserList().value!!.forEach {
                    if (!roleUserAdapter.getSelectedIds().contains(it.id)
                        && !TextUtils.equals(creatorId, it.id)
                        && !TextUtils.equals(sharedSpaceAdmin, it.id)
                    ) {
                        roleUserAdapter.getSelectedIds().add(it.id)
                    }
                }
            }
            // Refreshes every row, since any number of them may have changed.
            roleUserAdapter.notifyDataSetChanged()
            updateBottomBar()
        }

        binding.deleteMember.setOnClickListener {
            // With nothing selected, the tap does nothing and no dialog opens.
            if (roleUserAdapter.getSelectedIds().isEmpty()) return@setOnClickListener
            ZFDialog.Builder(this)
                .setMessage(getString(R.string.role_remove_member_content))
                .setNegativeButton(getString(R.string.role_remove_member_negative)) { dialog ->
                    dialog?.dismiss()
                }
                .setPositiveButton(getString(R.string.role_remove_member_positive)) { dialog ->
                    dialog?.dismiss()
                    // Removal starts only from the positive button and passes the adapter's
                    // selected id set.
                    viewModel.removeMembers(roleId, roleUserAdapter.getSelectedIds())
                }
                .show()
        }

        // The list value may still be null here; the observer later replaces the rows with
        // setNewData.
        roleUserAdapter = SharedRoleUserAdapter(viewModel.getRoleUserList().value)
        roleUserAdapter.setCreatorId(creatorId)
        roleUserAdapter.setOnItemClickListener { adapter, view, position ->
            val sharedSpaceMembers = viewModel.getRoleUserList().value
            // Uses the adapter position as an index into the view model's list, so both must be in
            // the same order.
            val user = sharedSpaceMembers?.get(position)
            if (user != null) {
                if (isEditing) {
                    val sharedSpaceAdmin = ZBoxCloudSDK.adapter.userId()
                    // In edit mode the current user's own row cannot be selected.
                    if (!TextUtils.equals(sharedSpaceAdmin, user.id)) {
                        roleUserAdapter.toggleSelected(user.id)
                        roleUserAdapter.notifyItemChanged(position)
                        updateBottomBar()
                    }
                } else {
                    // Outside edit mode, a tap opens that user's profile page by id.
                    ZBoxCloudSDK.adapter
                        .openUrl(this, "https://h5.example/user/index.htm?userId=${user.id}")
                }
            }
        }
        binding.recyclerView.adapter = roleUserAdapter
        binding.recyclerView.addItemDecoration(SimplePaddingDecoration(this).setPadding(70))
        val sharedSpaceAdmin = ZBoxCloudSDK.adapter.userId()
        // For example, code AdminShare with a creatorId equal to the current user id gives true;
        // the same code with another creator gives false.
        isAdminShare = TextUtils.equals(roleCode, "AdminShare")
                && TextUtils.equals(creatorId, sharedSpaceAdmin)

        //设置页面状态管理的视图
        binding.statusLayout.setStatus(LoadingStatus.loading)
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Runs on every emission, including the reloads after members are added or removed.
        viewModel.getRoleUserList().observe(this) { list ->
            roleUserAdapter.setNewData(list)
            // Only these three role codes show the bottom bar and add button; for other codes
            // these visibilities are left as they were.
            if (isAdminShare
                || TextUtils.equals(roleCode, "WriterShare")
                || TextUtils.equals(roleCode, "ReaderShare")
            ) {
                binding.bottomLayout.visibility = View.VISIBLE
                binding.addMember.visibility = View.VISIBLE
                binding.manage.visibility =
                    if (list != null && list.isNotEmpty()) View.VISIBLE else View.GONE
                // For an admin-share role with exactly one member, manage stays hidden.
                if (isAdminShare && list != null && list.size == 1) {
                    binding.manage.visibility = View.GONE
                }
            }
            if (!list.isNullOrEmpty()) {
                binding.statusLayout.showContent()
            } else {
                binding.statusLayout.showEmpty()
            }

            // Leaves edit mode after each update, so a refreshed list never stays in selection
            // mode.
            isEditing = false
            binding.addMember.visibility = View.VISIBLE
            binding.selectAll.visibility = if (isEditing) View.VISIBLE else View.GONE
            binding.deleteMember.visibility = if (isEditing) View.VISIBLE else View.GONE
            roleUserAdapter.setEditMode(isEditing)
            binding.manage.text = getString(R.string.management)

        }
        // An error changes the view only when the member list is empty, in which case it shows the
        // empty state.
        viewModel.getErrorMessage().observe(this) { state ->
            if (viewModel.getRoleUserList().value!!.isEmpty()) {
                binding.statusLayout.showEmpty()
            }
        }
    }

    /**
     * Sets the select-all icon and the delete label for the current selection. size is the member
     * count, less one when the current user is among the view model's user ids, so 6 members
     * including the current user give size 5, and 5 selected ids then count as all checked.
     */
    private fun updateBottomBar() {
        val sharedSpaceAdmin = ZBoxCloudSDK.adapter.userId()
        val size: Int? = if (viewModel.getRoleUserList().value != null) {
            if (viewModel.getUserIds().contains(sharedSpaceAdmin)) viewModel.getRoleUserList().value!!.size - 1 else viewModel.getRoleUserList().value!!.size
        } else {
            null
        }
        val count = roleUserAdapter.getSelectedIds().size
        // count > 0 keeps an empty selection from showing as all checked when size is 0.
        val allCheck = size != null && count == size && count > 0
        val drawable = when {
            allCheck -> ContextCompat.getDrawable(this, R.mipmap.file_check)
            else -> ContextCompat.getDrawable(this, R.mipmap.file_no_check)
        }
        drawable?.let {
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum size first.
            it.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            binding.selectAll.setCompoundDrawables(it, null, null, null)
        }

        // An empty list leaves edit mode and hides manage; otherwise manage shows, unless it is an
        // admin-share role with a single member.
        if (viewModel.getRoleUserList().value!!.isEmpty()) {
            isEditing = false
            binding.manage.visibility = View.GONE
            binding.statusLayout.showEmpty()
        } else {
            binding.statusLayout.showContent()
            binding.manage.visibility = View.VISIBLE
            if (isAdminShare && viewModel.getRoleUserList().value?.size == 1) {
                isEditing = false
                binding.manage.visibility = View.GONE
            }
        }

        // Passes count and size to the string format; size is null while the list is still
        // unloaded.
        binding.deleteMember.text = getString(R.string.delete_member, count, size)
        binding.deleteMember.isEnabled = count > 0
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request code 4099 with RESULT_OK, takes the userId of each returned map and
        // skips maps without one; unlike onEvent, it calls addMembers even when no ids are found.
        if (requestCode == 4099 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val inviteSelectedData =
                    it.getSerializableExtra("INVITE_MEMBER_SELECTED_RESULT_KEY") as MutableList<Map<String, String>>?
                inviteSelectedData?.let {
                    val idList = arrayListOf<String>()
                    it.forEach {
                        val userId = it["userId"]
                        userId?.let { idNotNull -> idList.add(idNotNull) }
                    }
                    viewModel.addMembers(roleId, idList)
                }
            }
        }
    }

    override fun onBackPressed() {
        if (isEditing) {
            // While editing, back leaves edit mode by the same path as tapping manage, instead of
            // closing the screen.
            binding.manage.performClick()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //监听选人结果
        ZBoxCloudSDK.adapter.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZBoxCloudSDK.adapter.unregister(this)
    }

    /**
     * eventName is not checked, so every event is handled this way. Null data and cancelled picks
     * are ignored, and addMembers runs only when at least one map has an id.
     */
    override fun onEvent(eventName: String, data: Map<String, Any>?) {
        data ?: return
        val isCancel = MapValueCaster.cast(data["isCancel"], Boolean::class.java) ?: false
        if (isCancel) {
            return
        }
        // Overwrites the list that getSelectedMembersJson built with the members the picker
        // returned.
        selectedMembers = MapValueCaster.cast(data["members"], ArrayList::class.java) as ArrayList<Map<String, String>>?
        selectedMembers?.let {
            val idList = arrayListOf<String>()
            it.forEach {
                val userId = it["id"]
                userId?.let { idNotNull -> idList.add(idNotNull) }
            }
            if (idList.isNotEmpty()) {
                viewModel.addMembers(roleId, idList)
            }
        }
    }

    /**
     * 获取已选人员json序列化
     */
    private fun getSelectedMembersJson(): String {
        // Rebuilds selectedMembers from the adapter's current rows, each as an id, name (from
        // nickname) and avatar map; the caller URI-encodes the JSON.
        val members = roleUserAdapter.data
        selectedMembers = arrayListOf()
        members.forEach {
            val map = hashMapOf<String, String>()
            map["id"] = it.id
            map["name"] = it.nickname
            map["avatar"] = it.avatar
            selectedMembers!!.add(map)
        }
        return JsonParser.toJson(selectedMembers)
    }

}
