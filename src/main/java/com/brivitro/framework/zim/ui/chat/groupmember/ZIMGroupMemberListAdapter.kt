/*
 * Builds the flat member list from two delegates: header rows, and all other rows, which
 * ZIMGroupMemberRowDelegate renders. A long press hands the row's item to the listener set through
 * setOnItemLongClick.
 */
package com.brivitro.framework.zim.ui.chat.groupmember

import android.content.Context
import android.widget.ImageView
import com.vinpin.adapter.base.ViewHolder
import com.brivitro.framework.zim.ui.R
import delegate.ItemDelegate

/** The flat member list: letter, "群机器人" and "群成员 (n)" headers, and member rows. */
class ZIMGroupMemberListAdapter(context: Context, items: List<GroupMemberItem>) :
    ZIMBaseGroupMemberListAdapter(context, items) {

    private var onItemLongClick: ((GroupMemberItem) -> Unit)? = null

    init {
        addItemViewDelegate(object : ItemDelegate() {
            override fun getItemViewLayoutId(): Int = R.layout.zim_ui_item_group_member_parent_title

            override fun isForViewType(item: Any, position: Int): Boolean = (item as GroupMemberItem).isGroupHeader

            override fun convert(holder: ViewHolder, item: Any, position: Int) {
                holder.setText(R.id.txt_group_member_title, (item as GroupMemberItem).headerTitle.orEmpty())
                // Flat-list headers never open or close, so the arrow is hidden on every bind.
                holder.getView<ImageView?>(R.id.txt_group_member_open)?.visibility = android.view.View.GONE
                // Headers store their position under the sticky-header key, as member rows do.
                holder.convertView.setTag(R.id.zim_tag_view_sticky_header, position)
            }
        })
        addItemViewDelegate(ZIMGroupMemberRowDelegate(this, context))
    }

    fun setOnItemLongClick(listener: (GroupMemberItem) -> Unit) {
        onItemLongClick = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnLongClickListener {
            // The position is read at press time, so a row moved since binding still reports its
            // current item; a position of -1 or one past the list is ignored.
            val index = holder.adapterPosition
            if (index < 0 || index >= mDatas.size) return@setOnLongClickListener false
            onItemLongClick?.invoke(mDatas[index])
            onItemLongClick != null
        }
    }
}
