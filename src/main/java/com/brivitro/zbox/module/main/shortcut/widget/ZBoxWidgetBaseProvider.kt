/*
 * App-widget provider base that logs lifecycle events under the handler's tag and hands updates to
 * the handler returned by getWidgetHandler.
 */
package com.brivitro.zbox.module.main.shortcut.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/**
 * Subclasses supply the ZBoxWidgetHandler; its tag labels every log line.
 */
abstract class ZBoxWidgetBaseProvider : AppWidgetProvider() {

    /**
     * Called again on each lifecycle callback and each getWidgetTag call.
     */
    abstract fun getWidgetHandler(): ZBoxWidgetHandler

    fun getWidgetTag(): String {
        return getWidgetHandler().tag()
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        ZBoxWidgetSDK.log(getWidgetTag(), "onDisabled() called")
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        ZBoxWidgetSDK.log(getWidgetTag(), "onEnabled() called")
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // The null checks print true when an argument is missing, and appWidgetIds prints as an
        // array reference, not its contents.
        ZBoxWidgetSDK.log(getWidgetTag(), "onUpdate() context = ${context == null}, appWidgetManager = ${appWidgetManager == null}, appWidgetIds = $appWidgetIds")
        // Only a null context skips the update; a null manager or null ids still reach the
        // handler.
        if (context == null) {
            return
        }
        getWidgetHandler().update(context, appWidgetManager, appWidgetIds)
    }
}
