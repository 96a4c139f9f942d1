/*
 * Renders the header row of a member group: the title, the member count in full-width brackets,
 * and an optional arrow whose rotation shows the expanded state. In filter mode both the count and
 * the arrow read the search-side fields. The row is used for exactly those items with
 * isGroupHeader set.
 */
package com.brivitro.framework.zim.ui.chat.groupmember

import android.widget.ImageView
import androidx.core.view.isVisible
import delegate.ItemDelegate
import com.vinpin.adapter.base.ViewHolder
import com.brivitro.framework.zim.ui.R

class ParentTitleItem(private val adapter: ZIMParentGroupMemberListAdapter) :
    ItemDelegate() {

    fun bindTitle(holder: ViewHolder, item: GroupMemberItem, position: Int) {
        // A null title becomes empty. For example, three search children in filter mode append
        // "（3）" after the title.
        holder.setText(
            R.id.txt_group_member_title,
            item.headerTitle.orEmpty() + "（" + (if (adapter.isFilterMode()) item.searchChildren else item.children).size + "）"
        )
        // The lookup is nullable, so a layout without the arrow view skips this step.
        val openImageView = holder.getView<ImageView?>(R.id.txt_group_member_open)
        if (openImageView != null) {
            openImageView.isVisible = adapter.showOpenArrow()
            if (openImageView.isVisible) {
                openImageView.rotation =
                    if (if (adapter.isFilterMode()) item.isSearchExpanded else item.isExpanded) 90f else 0f
            }
        }
        // Stores the adapter position on the row under the sticky-header tag key.
        holder.convertView.setTag(R.id.zim_tag_view_sticky_header, position)
    }

    fun isTitleItem(item: GroupMemberItem, position: Int): Boolean {
        return item.isGroupHeader
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.zim_ui_item_group_member_parent_title
    }

    override fun isForViewType(item: Any, position: Int): Boolean {
        return isTitleItem(item as GroupMemberItem, position)
    }

    override fun convert(holder: ViewHolder, item: Any, position: Int) {
        bindTitle(holder, item as GroupMemberItem, position)
    }
}
