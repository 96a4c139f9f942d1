package com.brivitro.framework.zim.ui.chat.groupmember

import android.content.Context
import android.view.View
import com.vinpin.adapter.MultiItemTypeAdapter

/**
 * The member list of the group member page, flat or by subgroups: the page's modes (multi-select,
 * search, identity labels and management) that the row delegates read on every bind.
 */
abstract class ZIMBaseGroupMemberListAdapter(context: Context, items: List<GroupMemberItem>) :
    MultiItemTypeAdapter<GroupMemberItem>(context, items) {

    private var multiSelect = false
    private var searchMode = false
    private var showIdentity = false
    private var identityManage = false

    /** Taps on a row's identity button; the row's item and position are in its tags. */
    var identityClickListener: View.OnClickListener? = null

    fun setMultiSelect(value: Boolean) {
        multiSelect = value
    }

    fun setSearchMode(value: Boolean) {
        searchMode = value
    }

    fun setShowIdentity(value: Boolean) {
        showIdentity = value
    }

    fun setIdentityManage(value: Boolean) {
        identityManage = value
    }

    fun isSelectMode(): Boolean = multiSelect

    fun isFilterMode(): Boolean = searchMode

    /** The page sets no node-name option, so rows show no node name. */
    fun showNodeName(): Boolean = false

    /** "设置身份" shows on rows without an identity where identities are shown and managed. */
    fun showIdentityButton(): Boolean = showIdentity && identityManage

    fun itemClickListener(): View.OnClickListener? = identityClickListener

    /** Shows a new list of rows (the caller notifies). */
    fun submitData(items: List<GroupMemberItem>) {
        mDatas = items
    }
}
