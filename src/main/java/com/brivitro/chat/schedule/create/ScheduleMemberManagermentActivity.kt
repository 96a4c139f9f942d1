/*
 * Lets the user review and edit a schedule's participant list, which arrives in the launching
 * extras and is shown below a header row for the signed-in user. New members come from a selector
 * opened by URL, either through onSelectResult, which replaces the whole list, or through
 * onActivityResult, which appends to it. A switch turns on manage mode, where row taps mark
 * members and a confirmation dialog removes them. selectedMembers and memberMaps hold the list as
 * beans and as id/name/avatar maps. finish always returns the adapter's current rows as the
 * result.
 */
package com.brivitro.chat.schedule.create

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import registry.ServiceRegistry
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.react.bridge.ReactContext
import com.brivitro.base.config.api.IConfigCoreService
import com.brivitro.base.config.api.IConfigModel
import com.brivitro.base.ui.BaseActivity
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.base.ui.widget.layout.TitleBarLayout
import com.brivitro.base.ui.widget.recycler.SimplePaddingDecoration
import com.brivitro.chat.R
import com.brivitro.chat.databinding.ActivityScheduleMemberManagementLayoutBinding
import com.brivitro.dialog.ZFDialog
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.sso.sdk.SSOSdk
import com.brivitro.workbench.utils.AvatarLoader
import json.JsonParser
import listener.SelectResultListener
import util.StringEqualityChecker
import json.JsonUtils

/**
 * Registers this screen under the router path so it can be opened by path rather than by class.
 */
@Route(path = "/chat/ScheduleMemberManagermentActivity")
class ScheduleMemberManagermentActivity : BaseActivity<ActivityScheduleMemberManagementLayoutBinding, BaseViewModel>(), SelectResultListener {

    lateinit var headerView: View
    lateinit var memberAdapter: ScheduleMemberManagermentAdapter
    /**
     * Filled in initParams, appended to in onActivityResult, replaced in onSelectResult and pruned
     * by removeSelectedMembers; it is also what the adapter is built with.
     */
    val selectedMembers = arrayListOf<ScheduleMemberBean>()
    /**
     * Bundle.getLong returns 0 when the key is absent, so both times stay 0L without extras.
     */
    var startTime: Long = 0L
    var endTime: Long = 0L
    /**
     * Only decides the title text in initView.
     */
    var isUpdate = false
    var configModel: IConfigModel? = null

    /**
     * Sent as JSON to the selector as the preselected members; stays null when the activity starts
     * without extras.
     */
    var memberMaps: ArrayList<HashMap<String, String>>? = null

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_schedule_member_management_layout
    }

    override fun initParams() {
        super.initParams()
        // Every field here is read only when extras exist; otherwise the list starts empty and
        // memberMaps remains null.
        intent.extras?.let {
            startTime = it.getLong("startTime")
            endTime = it.getLong("endTime")
            isUpdate = it.getBoolean("update")
            val list = it.getParcelableArrayList<ScheduleMemberBean>("memberList")
            list?.forEach { item ->
                selectedMembers.add(item)
            }
            memberMaps = arrayListOf()
            selectedMembers.forEach {
                // String templates turn a null field into the text "null", so a member without an
                // avatar is stored with avatar "null".
                val item = hashMapOf("id" to "${it.userId}", "name" to "${it.userName}", "avatar" to "${it.userAvatar}")
                memberMaps?.add(item)
            }
        }
    }

    override fun initVariableId(): Int {
        return 0
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // Must be set before openMemberSelector runs, because that method asserts it is non-null.
        configModel = ServiceRegistry.getService(IConfigCoreService::class.java).configModel
        findViewById<TitleBarLayout>(R.id.lyTitle)!!.setTitle(if (isUpdate) "修改参与人" else "选择参与人")
        findViewById<TitleBarLayout>(R.id.lyTitle)!!.setLeftClickListener {
            onBackPressed()
        }
        findViewById<AppCompatButton>(R.id.btAddMember)!!.setOnClickListener {
            openMemberSelector()
        }
        // Checked means manage mode: the add button hides and the management bar shows; unchecking
        // reverses both. Selection counts are refreshed only when entering the mode.
        findViewById<Switch>(R.id.swManagementStatus)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<AppCompatButton>(R.id.btAddMember)!!.visibility = if (isChecked) View.GONE else View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlManagement)!!.visibility = if (isChecked) View.VISIBLE else View.GONE
            // memberAdapter is assigned further down, but this listener only fires on later user
            // input, so the lateinit field is set by then.
            memberAdapter.updateManageMode(isChecked)
            if (isChecked) updateSelectionUi()
            headerView.findViewById<AppCompatImageView>(R.id.iv_management)!!.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        memberAdapter = ScheduleMemberManagermentAdapter(selectedMembers)
        // In manage mode a tap toggles that member's selection by userId; outside it the tap opens
        // the member's profile page.
        memberAdapter.setOnItemClickListener { adapter, view, position ->
            val model = memberAdapter.data[position]
            if (findViewById<Switch>(R.id.swManagementStatus)!!.isChecked) {
                val userId = model.userId!!
                memberAdapter.toggleSelection(userId)
                memberAdapter.notifyDataSetChanged()
                updateSelectionUi()
            } else {
                ZRouter.open("https://h5.example/user/index.htm?userId=${model.userId}")
            }
        }
        // Inflated with no parent and attached as the adapter header, so it is not one of the
        // member rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_schedule_member_management_layout, null)
        // The header shows the signed-in user
        val userInfo = SSOSdk.instance.getAccountManager().getCurrentUser()
        val ivAvatar: AppCompatImageView = headerView.findViewById(R.id.iv_avatar)!!
        AvatarLoader.loadAvatar(this, userInfo?.avatar, userInfo?.fullName, ivAvatar)
        val tvName: TextView = headerView.findViewById(R.id.tv_name)!!
        tvName.setText(userInfo?.fullName)
        // Outside manage mode, tapping the header opens the signed-in user's own profile.
        headerView.setOnClickListener {
            if (!findViewById<Switch>(R.id.swManagementStatus)!!.isChecked) {
                ZRouter.open("https://h5.example/user/index.htm?userId=${SSOSdk.instance.getUserId()}")
            }
        }
        memberAdapter.addHeaderView(headerView)
        findViewById<RecyclerView>(R.id.rvMembers)!!.adapter = memberAdapter
        findViewById<RecyclerView>(R.id.rvMembers)!!.addItemDecoration(SimplePaddingDecoration(this).setPadding(70))
        // If the selected count equals the member count, the selection is cleared. Otherwise every
        // member not yet selected, except the signed-in user, is added. Example: with 3 members
        // and 1 selected, the other 2 are added.
        findViewById<TextView>(R.id.btAllSelect)!!.setOnClickListener {
            if (memberAdapter.selectedIds().size == selectedMembers.size) {
                memberAdapter.selectedIds().clear()
            } else {
                selectedMembers.forEach {
                    if (!memberAdapter.selectedIds().contains(it.userId) && !TextUtils.equals(SSOSdk.instance.getUserId(), it.userId)) {
                        memberAdapter.selectedIds().add(it.userId!!)
                    }
                }
            }
            memberAdapter.notifyDataSetChanged()
            updateSelectionUi()
        }
        findViewById<AppCompatButton>(R.id.btDeleteMember)!!.setOnClickListener {
            // Nothing happens when no member is marked, so the dialog only appears with something
            // to delete.
            if (memberAdapter.selectedIds().isEmpty()) return@setOnClickListener
            ZFDialog.Builder(this).setMessage(getString(R.string.chat_remove_member_content))
                .setNegativeButton(getString(R.string.chat_remove_member_negative)) { dialog -> dismissDialogSafely(dialog) }
                .setPositiveButton(getString(R.string.chat_remove_member_positive)) { dialog -> removeSelectedMembers(dialog) }
                .show()
        }
    }

    /**
     * For each selected id, find removes only the first member with that userId. The selection is
     * then cleared and the adapter is reloaded from the pruned list.
     */
    private fun removeSelectedMembers(dialog: ZFDialog?) {
        dialog?.dismiss()
        memberAdapter.selectedIds().forEach { id ->
            selectedMembers.find { TextUtils.equals(id, it.userId) }?.let {
                selectedMembers.remove(it)
            }
        }
        memberAdapter.selectedIds().clear()
        memberAdapter.setList(selectedMembers)
        updateSelectionUi()
    }

    private fun dismissDialogSafely(dialog: ZFDialog?) {
        dialog?.dismiss()
    }

    /**
     * Redraws the select-all icon and the delete button from the adapter's row count and selection
     * size.
     */
    fun updateSelectionUi() {
        val total = memberAdapter.data.size
        val selected = memberAdapter.selectedIds().size
        // The checked icon needs every row selected and at least one selection. With no rows, 0
        // equals 0 but selected > 0 fails, so the icon stays unchecked.
        val drawable: Drawable? = if (selected == total && selected > 0)
            ContextCompat.getDrawable(this, R.drawable.chat_file_check)
        else
            ContextCompat.getDrawable(this, R.drawable.chat_file_no_check)

        if (drawable != null) {
            // setCompoundDrawables draws nothing unless the drawable already has bounds, so the
            // bounds are set from its minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.btAllSelect)!!.setCompoundDrawables(drawable, null, null, null)
        }
        // The format gets the selected count and total + 1. Example: 3 rows with 2 selected gives
        // 2 and 4.
        findViewById<AppCompatButton>(R.id.btDeleteMember)!!.text = getString(R.string.chat_delete_member, selected, total + 1)
        // Deleting is disabled while nothing is selected.
        findViewById<AppCompatButton>(R.id.btDeleteMember)!!.isEnabled = selected > 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code, together with RESULT_OK and a non-null intent, is handled. Each
        // returned map is appended as a new member, even when its userId is already in the list.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra gives null here, which leaves the list unchanged.
            val team = data.getSerializableExtra("INVITE_MEMBER_SELECTED_RESULT_KEY") as MutableList<Map<String, String>>?
            team?.forEach {
                selectedMembers.add(ScheduleMemberBean().apply {
                    userId = it["userId"]
                    userName = it["userName"]
                    userAvatar = it["userAvatar"]
                })
            }
            memberAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A first back press only leaves manage mode, because setting isChecked to false runs the
     * switch listener that restores the views. A later press closes the screen.
     */
    override fun onBackPressed() {
        if (findViewById<Switch>(R.id.swManagementStatus)!!.isChecked) {
            findViewById<Switch>(R.id.swManagementStatus)!!.isChecked = false
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so selector events stop reaching this activity
        // once it is destroyed.
        EventDispatcher.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.removeListener(this)
    }

    /**
     * Ignores null args, other event names and cancelled selections. Otherwise the selector's
     * result replaces the whole list rather than adding to it.
     */
    override fun onSelectResult(context: ReactContext, eventName: String, args: Map<String, Any>?) {
        if (args == null) return
        if (StringEqualityChecker.isEqual(eventName, "selectMemberSuccess")) {
            val isCancel = args["isCancel"] as? Boolean
            if (isCancel == true) return
            // The hard cast throws if the converted value is not an ArrayList.
            val members = JsonUtils.convert(args["members"], ArrayList::class.java) as ArrayList<HashMap<String, String>>
            // Stored before the bean list is rebuilt, so the next time the selector opens it
            // preselects exactly these members.
            memberMaps = members
            selectedMembers.clear()
            members.forEach {
                val item = JsonUtils.convert(it, HashMap::class.java) as? HashMap<String, Any>
                selectedMembers.add(ScheduleMemberBean().apply {
                    userId = JsonUtils.convert(item?.get("id"), String::class.java)
                    userName = JsonUtils.convert(item?.get("name"), String::class.java)
                    userAvatar = JsonUtils.convert(item?.get("avatar"), String::class.java)
                })
            }
            memberAdapter.notifyDataSetChanged()
        }
    }

    fun openMemberSelector() {
        val model = configModel!!
        // The JSON is URI-encoded so that it stays a single query parameter.
        ZRouter.open("https://com.brivitro.im.handler.SelectMemberHandler?maxSelectCount=${getMaxMemberCount(model)}&selectMembers=${Uri.encode(JsonParser.toJson(memberMaps))}&bhSelectType=0")
    }

    // Falls back to 300 when the member limit config cannot be parsed
    fun getMaxMemberCount(model: IConfigModel): Int {
        // The config is read with an empty default. The 300 fallback applies only when
        // parseJsonObject returns null.
        return ZBoxZMASConfigManager.instance.getConfig("com.zbox.baohe_config", "member_limit", "").run {
            this.parseJsonObject(false)?.optInt("work_plan") ?: 300
        }
    }


    /**
     * Runs on every exit path, including back, and always reports RESULT_OK.
     */
    override fun finish() {
        val resultIntent = Intent().apply {
            val temp = arrayListOf<ScheduleMemberBean>()
            memberAdapter.data.forEach { temp.add(it) }
            // The rows are copied into an ArrayList because putParcelableArrayListExtra only
            // accepts that type.
            putParcelableArrayListExtra("memberList", temp)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        super.finish()
    }

}
