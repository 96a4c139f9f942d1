/*
 * Shows a native action sheet requested from React Native. The title and the actions array are
 * read from the params map and turned into sheet items. An ActionSheetTask then shows the sheet
 * over the current activity's root view and receives the callback.
 */
package com.brivitro.connect.module

import android.app.Activity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.brivitro.framework.zrn.ZrnLog
import com.brivitro.framework.zrn.modules.RNActionSheet
import com.brivitro.framework.zrn.widget.ActionSheet
import la.serialize

class BRNActionSheet(reactContext: ReactApplicationContext) : RNActionSheet(reactContext) {

    @ReactMethod
    override fun show(params: ReadableMap?, callback: Callback?) {
        ZrnLog.log("BRNActionSheet, show params=${params?.serialize()}")
        // Without an attached activity nothing is shown and the callback is never invoked.
        currentActivity?.let { activity ->
            val title = params?.getString("title")
            val items = createItems(params?.getArray("actions"))
            // Params are parsed on the calling thread. Only the showing step is posted to the UI
            // thread, because views must be touched there.
            runOnUiThread {
                showActionSheet(activity, items, callback, title)
            }
        }
    }

    private fun showActionSheet(activity: Activity, items: List<ActionSheet.Item>, callback: Callback?, title: String?) {
        ActionSheetTask(activity, items, callback, title).showIn(activity.window.decorView.rootView)
    }
}
