package com.brivitro.zbox.module.main.shortcut.widget

import android.appwidget.AppWidgetManager
import android.content.Context

/** What a desktop widget does: the tag of its log lines, and the update of its views. */
interface ZBoxWidgetHandler {
    fun tag(): String

    fun update(context: Context, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?)
}
