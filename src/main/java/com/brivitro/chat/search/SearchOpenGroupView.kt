package com.brivitro.chat.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The entry that searches the open groups for the keyword: "搜索公开群：key". */
class SearchOpenGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setSearchKeyText(key: String?) {
        text = "搜索公开群：${key ?: ""}"
    }
}
