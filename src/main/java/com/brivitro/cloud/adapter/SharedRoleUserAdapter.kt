/*
 * Keeps a member list's edit state in three fields: editMode, the creator's id and a set of
 * selected ids. setEditMode, setCreatorId and toggleSelected change them, and convert reads them
 * each time a row is bound.
 */
package com.brivitro.cloud.adapter

import android.widget.ImageView
import com.brivitro.cloud.R
import com.brivitro.cloud.main.shared.role.RoleUser
import com.brivitro.workbench.utils.AvatarLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The members of a shared-space role: avatar and name; in edit mode each row shows whether it is selected, and the
 * space's creator is marked and cannot be selected.
 */
class SharedRoleUserAdapter(data: MutableList<RoleUser>?) :
    BaseQuickAdapter<RoleUser, BaseViewHolder>(R.layout.item_shared_role_user, data) {

    private var editMode = false
    private var creatorId: String? = null
    private val selectedIds = mutableSetOf<String>()

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        // Leaving edit mode forgets the selection, and the full rebind then hides every check
        // mark.
        if (!editMode) selectedIds.clear()
        notifyDataSetChanged()
    }

    fun setCreatorId(creatorId: String?) {
        this.creatorId = creatorId
    }

    /**
     * Returns the set itself, not a copy, so a caller that changes it changes the selection.
     */
    fun getSelectedIds(): MutableSet<String> = selectedIds

    fun toggleSelected(id: String) {
        // A second toggle of an id unselects it. This method never adds the creator's id, so
        // toggling it does nothing while it is not already in the set.
        if (!selectedIds.remove(id) && id != creatorId) selectedIds.add(id)
    }

    override fun convert(holder: BaseViewHolder, item: RoleUser) {
        AvatarLoader.loadAvatar(context, item.avatar, item.nickname, holder.getView<ImageView>(R.id.iv_avatar), true)
        holder.setText(R.id.tv_name, item.nickname)
            .setGone(R.id.tv_creator, item.id != creatorId)
            .setGone(R.id.iv_check, !editMode)
            .setImageResource(R.id.iv_check, if (item.id in selectedIds) R.mipmap.file_check else R.mipmap.file_no_check)
    }
}
