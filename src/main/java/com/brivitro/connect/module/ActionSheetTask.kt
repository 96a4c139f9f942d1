/*
 * Wraps an action sheet for a React Native page and turns a tapped action into a map holding its
 * index and title, which goes to the page's callback.
 */
package com.brivitro.connect.module

import android.app.Activity
import android.view.View
import com.brivitro.framework.zrn.widget.ActionSheet
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback

/** The sheet BRNActionSheet shows: the page's callback gets the tapped action's index and title. */
class ActionSheetTask(
    activity: Activity,
    items: List<ActionSheet.Item>,
    private val callback: Callback?,
    title: String?
) {
    private val sheet = ActionSheet(activity).setTitle(title).setActions(items)
        .setOnActionClickListener { item, position ->
            val result = Arguments.createMap()
            result.putInt("index", position)
            result.putString("title", item.title)
            // With a null callback the tap is not reported anywhere.
            callback?.invoke(result)
        }

    fun showIn(parent: View) {
        sheet.showIn(parent)
    }
}
