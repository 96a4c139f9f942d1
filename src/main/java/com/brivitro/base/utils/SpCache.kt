/*
 * Opens the private preferences file named module_name through the application context; for
 * example, module "chat" with name "draft" opens "chat_draft".
 */
package com.brivitro.base.utils

import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextHolder

/** A module's own preferences file ("<module>_<name>"). */
class SpCache(private val name: String, private val module: String) {
    fun prefs(): SharedPreferences =
        AppContextHolder.getContext().getSharedPreferences("${module}_$name", Context.MODE_PRIVATE)
}
