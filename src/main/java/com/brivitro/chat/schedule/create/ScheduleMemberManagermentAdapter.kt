/*
 * Binds participant rows, each an avatar, a name and a check mark, for a BaseQuickAdapter list. A
 * manage-mode flag shows or hides every row's check mark. An ordered set of user ids records which
 * rows are selected. Callers flip ids with toggleSelection, refresh the list themselves, and read
 * the set back through selectedIds.
 */
package com.brivitro.chat.schedule.create

import android.view.View
import android.widget.ImageView
import com.brivitro.chat.R
import com.brivitro.workbench.utils.AvatarLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The participant rows of the member page: avatar and name; in manage mode each row shows whether it is selected
 * (by user id) for removal.
 */
class ScheduleMemberManagermentAdapter(data: MutableList<ScheduleMemberBean>) :
    BaseQuickAdapter<ScheduleMemberBean, BaseViewHolder>(R.layout.item_schedule_member_management_layout, data) {

    private var manageMode = false
    /**
     * Keeps ids in the order they were selected, with no duplicates.
     */
    private val selected = linkedSetOf<String>()

    fun updateManageMode(manage: Boolean) {
        manageMode = manage
        // Redraws all rows so that every check mark appears or disappears together.
        notifyDataSetChanged()
    }

    fun toggleSelection(userId: String) {
        // remove() returns false for an id that is not there, which then adds it. Toggling "u1"
        // twice selects it and then clears it. No redraw happens here.
        if (!selected.remove(userId)) selected.add(userId)
    }

    /**
     * Returns the adapter's own set, not a copy, so changes through it alter the selection.
     */
    fun selectedIds(): MutableSet<String> = selected

    override fun convert(holder: BaseViewHolder, item: ScheduleMemberBean) {
        AvatarLoader.loadAvatar(context, item.userAvatar, item.userName, holder.getView(R.id.iv_avatar))
        holder.setText(R.id.tv_name, item.userName)
        val check = holder.getView<ImageView>(R.id.iv_management)
        check.visibility = if (manageMode) View.VISIBLE else View.GONE
        // The mark reflects the selection at bind time, so a toggled row changes only when it is
        // bound again.
        check.setImageResource(if (selected.contains(item.userId)) R.drawable.chat_file_check else R.drawable.chat_file_no_check)
    }
}
