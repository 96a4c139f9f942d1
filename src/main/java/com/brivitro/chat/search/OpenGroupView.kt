package com.brivitro.chat.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The header of the open-group results; tapping it goes back to the user's own groups. */
class OpenGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        if (text.isNullOrEmpty()) text = "公开群（返回我的群聊）"
    }
}
