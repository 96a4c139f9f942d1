package com.brivitro.framework.zim.ui.chat.groupmember

import android.content.Context

/** The member list by subgroups: a header per subgroup (tap to open or close it) and its members. */
class ZIMParentGroupMemberListAdapter(context: Context, items: List<GroupMemberItem>) :
    ZIMBaseGroupMemberListAdapter(context, items) {

    init {
        addItemViewDelegate(ParentTitleItem(this))
        addItemViewDelegate(ZIMParentGroupMemberRowDelegate(this, context))
    }

    /** Subgroup headers open and close, so they always show the arrow. */
    fun showOpenArrow(): Boolean = true
}
