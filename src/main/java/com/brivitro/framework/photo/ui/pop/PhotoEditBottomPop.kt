package com.brivitro.framework.photo.ui.pop

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brivitro.framework.photo.ui.edit.IMGActionSheetItem
import com.brivitro.framework.photo.ui.edit.IMGEditActivity

/**
 * The editor's action sheet: one row per configured item; a tap hands the item over.
 */
class PhotoEditBottomPop(
    private val items: List<IMGActionSheetItem>? = null,
    private val onItemClick: ((IMGActionSheetItem) -> Unit)? = null
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A sheet the system restores (e.g. after a rotation) is built with neither, so it takes both
        // from the editor now hosting it.
        val items = items ?: (requireActivity() as IMGEditActivity).editConfig.actionSheet
        val onItemClick = onItemClick ?: (requireActivity() as IMGEditActivity)::handleActionSheetItem
        val names = items.map { it.name ?: "" }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setItems(names) { _, which -> onItemClick(items[which]) }
            .setNegativeButton("取消", null)
            .create()
    }

    fun show(manager: FragmentManager) {
        show(manager, "PhotoEditBottomPop")
    }
}
