package com.brivitro.cloud

import android.content.Context

/** Texts of the cloud lists. */
object CloudTexts {
    /** What an empty list says. */
    @JvmStatic
    fun getEmptyHint(context: Context?): String = context?.getString(R.string.cloud_list_empty_hint) ?: ""
}
