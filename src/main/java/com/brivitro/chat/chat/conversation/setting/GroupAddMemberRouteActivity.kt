/*
 * Collects a reason from the user and sends a request to add the chosen members to a group.
 * initParams reads the chosen members and a data map from the intent extras, and initData wires
 * the back button, the reason field and the Confirm button only when that map exists. Confirm
 * gathers each member's userId and calls groupManager().setAddGroupMembers with the map's groupId,
 * closing the page from its callback. Meanwhile GroupManageVM's progressShow shows and hides the
 * progress dialog.
 */
package com.brivitro.chat.chat.conversation.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.base.ui.BaseActivity
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.chat.R
import com.brivitro.chat.contact.group.GroupManageVM
import com.brivitro.chat.databinding.ChatGroupAddmemberBinding
import com.brivitro.framework.zim.sdk.ZIMSDK
import logging.Logger2
import json.JsonParser

@Route(path = "/chat/GroupAddMemberRouteActivity")
class GroupAddMemberRouteActivity :
    BaseActivity<ChatGroupAddmemberBinding, BaseViewModel>() {

    /**
     * Created lazily; its only use here is observing progressShow.
     */
    private val groupManageVM by lazy { ViewModelProvider(this).get(GroupManageVM::class.java) }
    private var params: Map<*, *>? = null
    /**
     * Each map is read only for its userId entry, and maps without one are skipped when the
     * request is built.
     */
    private val selectedMembers = ArrayList<Map<String, String>>()


    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.chat_group_addmember
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initParams() {
        super.initParams()
        val intent = intent
        val extras = intent.extras
        if (null != extras) {
            // The selected list and the data map may be absent; without the data map the page
            // closes (initData).
            val selected = extras.getSerializable("INVITE_MEMBER_SELECTED_RESULT_KEY") as MutableList<Map<String, String>>?
            params = extras.getSerializable("INVITE_MEMBER_DATA_KEY") as Map<*, *>?
            if (selected != null) {
                selectedMembers.addAll(selected)
            }
        }
    }

    override fun initData() {
        super.initData()
        if (null != params){
            binding.titleBar.setLeftClickListener {
                finish()
            }
            binding.etReason.addTextChangedListener(object: TextWatcher{
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(p0: Editable) {
                    // The counter shows the current length against 50, such as 12/50, but does not
                    // itself limit the input.
                    binding.tvCount.text = "${p0.length}/50"
                    // Whitespace-only text keeps Confirm disabled, yet the reason sent later is
                    // the untrimmed text.
                    binding.btnConfirm.isEnabled = p0.trim().isNotEmpty()
                }
            })

            binding.btnConfirm.setOnClickListener { submitMembers() }
        }else{
            finish()
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        groupManageVM.progressShow.observe(this
        ) { isShow: Boolean -> updateProgressDialog(isShow) }
    }

    private fun submitMembers() {
        // Taps that isFastDoubleClick flags are ignored.
        if (isFastDoubleClick()) {
            return
        }
        addMembers(binding.etReason.text.toString(), false)
    }

    private fun updateProgressDialog(isShow: Boolean) {
        if (isShow) {
            showProDialog()
        } else {
            hideProDialog()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies before the layout is inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    private fun addMembers(reason: String, isSuperAdmin: Boolean) {
        Logger2.info("GroupAddMemberRouteActivity", "addMembers")
        val memberIds: ArrayList<String> = ArrayList()
        selectedMembers.forEach {
            it["userId"]?.let { userId ->
                memberIds.add(
                    userId
                )
            }
        }
        Logger2.info("GroupAddMemberRouteActivity", "addMembers memberIds := ${JsonParser.toJson(selectedMembers)}")
        // Without a groupId nothing is sent and the page stays open; the request is still sent
        // when memberIds is empty.
        params?.get("groupId")?.let {
            // The page closes only from this callback.
            ZIMSDK.groupManager().setAddGroupMembers(it as String, memberIds, reason) {
                finish()
            }
        }
    }


}
