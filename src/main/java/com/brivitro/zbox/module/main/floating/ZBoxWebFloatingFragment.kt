/*
 * Builds a plain list dialog from the floating entries held by ZBoxWebFloatingManager, read when
 * the dialog is created. Each entry is labelled by its title, or by its URL when the title is
 * empty, and the chosen one is opened through ZRouter.
 */
package com.brivitro.zbox.module.main.floating

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brivitro.router.ZRouter

/** The floating web pages as a list; choosing one opens it again. */
class ZBoxWebFloatingFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // toList takes a new list, so a tap indexes the same entries the labels came from.
        val infos = ZBoxWebFloatingManager.getFloatingInfos().toList()
        return AlertDialog.Builder(requireContext())
            .setItems(infos.map { it.title.ifEmpty { it.url } }.toTypedArray()) { _, which -> ZRouter.open(infos[which].url) }
            .create()
    }

    fun showIn(manager: FragmentManager) {
        show(manager, "ZBoxWebFloatingFragment")
    }
}
