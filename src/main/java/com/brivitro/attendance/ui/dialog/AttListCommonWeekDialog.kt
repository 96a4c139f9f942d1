/*
 * Reads the day list from its arguments and shows it as a multi-choice list. Each toggle is
 * written straight into the matching WeekItem. On confirm, that list goes to the listener given to
 * newInstance or, without one, to a host activity implementing the interface.
 */
package com.brivitro.attendance.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import week.WeekItem

/**
 * Picks the weekdays of an attendance reminder: one check per day, the given ones checked; 确定 hands every day,
 * each with its choice, to the listener.
 */
class AttListCommonWeekDialog : DialogFragment() {

    interface OnWeekSelectListener {
        fun onWeekSelected(list: List<WeekItem>?)
    }

    /**
     * Read from the arguments on first use. The cast is unchecked, so a stored value that is not a
     * List throws here.
     */
    @Suppress("UNCHECKED_CAST")
    private val weeks: List<WeekItem> by lazy { requireArguments().getSerializable("weeks") as List<WeekItem> }
    /**
     * Not stored in the arguments, so a recreated dialog has it null and falls back to the
     * activity.
     */
    private var listener: OnWeekSelectListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val names = weeks.map { it.name }.toTypedArray()
        val checked = weeks.map { it.selected }.toBooleanArray()
        return AlertDialog.Builder(requireContext())
            .setTitle("选择星期")
            .setMultiChoiceItems(names, checked) { _, which, isChecked -> checked[which] = isChecked; weeks[which].selected = isChecked }
            .setPositiveButton("确定") { _, _ ->
                (listener ?: activity as? OnWeekSelectListener)?.onWeekSelected(weeks)
            }
            .setNegativeButton("取消", null)
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(weeks: List<WeekItem>, listener: OnWeekSelectListener): AttListCommonWeekDialog =
            AttListCommonWeekDialog().apply {
                // Copied into an ArrayList so the value is Serializable, whatever List type the
                // caller passed.
                arguments = Bundle().apply { putSerializable("weeks", ArrayList(weeks)) }
                this.listener = listener
            }
    }
}
