package com.brivitro.framework.photo.ui.pop

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brivitro.framework.photo.ui.edit.IMGActionSheetItem

/**
 * The editor's action sheet: one row per configured item; a tap hands the item over.
 */
class PhotoEditBottomPop(
    private val items: List<IMGActionSheetItem>,
    private val onItemClick: (IMGActionSheetItem) -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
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
