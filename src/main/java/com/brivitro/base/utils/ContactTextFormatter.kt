package com.brivitro.base.utils

import android.view.View
import android.widget.TextView

/** Texts of a contact row: the name to show and the account state. */
object ContactTextFormatter {

    /**
     * The remark, else the nickname, else the name; when the shown one is not the name and the search matched the
     * name, the name follows in brackets, so the match can be seen.
     */
    @JvmStatic
    fun getDisplayName(remark: String?, nickname: String?, name: String?, highlight: List<String>?): String {
        val shown = listOf(remark, nickname, name).firstOrNull { !it.isNullOrEmpty() } ?: return ""
        val nameMatched = !name.isNullOrEmpty() && highlight?.any { it.isNotEmpty() && name.contains(it) && !shown.contains(it) } == true
        return if (shown != name && nameMatched) "$shown（$name）" else shown
    }

    /** "已注销" for a deregistered account (status 2), else nothing; the view shows only when there is a text. */
    @JvmStatic
    fun getStatusText(status: Int, view: TextView?): String {
        val text = if (status == 2) "已注销" else ""
        view?.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        return text
    }
}
