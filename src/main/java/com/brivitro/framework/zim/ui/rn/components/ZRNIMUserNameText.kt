/*
 * Provides a React Native text view, registered as ZRNIMUserNameText, whose "params" prop styles
 * the text and then looks up the given userId through ZIMSDK, passing the view and id to
 * UserNameCallback.
 */
package com.brivitro.framework.zim.ui.rn.components

import android.graphics.Color
import android.text.TextUtils

import cl.BridgeDataUtil

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.views.text.ReactTextView
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zrn.ZrnLog
import com.brivitro.framework.zrn.components.LegoRNViewManager

class ZRNIMUserNameText() : LegoRNViewManager() {
    override fun createViewInstance(reactContext: ThemedReactContext): ReactTextView {
        return ReactTextView(reactContext)
    }

    override fun getName(): String {
        return "ZRNIMUserNameText"
    }

    @ReactProp(name = "params")
    fun setParams(reactTextView: ReactTextView, data: ReadableMap) {
        ZrnLog.log("ZRNIMUserNameText, setParams data=${BridgeDataUtil.mapToString(data)}")
        val userId: String = BridgeDataUtil.getString(data, "userId")
        // A missing numberOfLine gives one line, and a missing textSize gives 1, which TextView's
        // float setter reads as scaled pixels.
        val numberOfLine: Int = BridgeDataUtil.getInt(data, "numberOfLine", 1)
        val textSize: Int = BridgeDataUtil.getInt(data, "textSize", 1)
        val textColor = BridgeDataUtil.getString(data, "textColor", "#333333")
        val ellipsizeMode = BridgeDataUtil.getString(data, "ellipsizeMode", "tail")
        reactTextView.textSize = textSize.toFloat()
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as
        // "red!".
        reactTextView.setTextColor(Color.parseColor(textColor))
        reactTextView.maxLines = numberOfLine
        // Only "head" and "middle" get their own modes; "tail" and any unknown value give END.
        reactTextView.ellipsize = when (ellipsizeMode) {
            "head" -> TextUtils.TruncateAt.START
            "middle" -> TextUtils.TruncateAt.MIDDLE
            else -> TextUtils.TruncateAt.END
        }
        // An empty id still resets the tag and clears the text, so nothing from an earlier id
        // stays shown, and no lookup is made.
        if (userId.isEmpty()) {
            reactTextView.setTag(R.id.zim_tag_view_key, userId)
            reactTextView.text = ""
            return
        }
        reactTextView.setTag(R.id.zim_tag_view_key, userId)
        ZIMSDK.userManager().getUserInfo(
            userId, UserNameCallback(reactTextView, userId)
        )
    }
}
