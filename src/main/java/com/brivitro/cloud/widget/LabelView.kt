package com.brivitro.cloud.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.brivitro.cloud.R

/** A small label beside a group's name naming the group's type (its team_type: cloud_group_type_labels). */
class LabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setLabel(type: Int) {
        val labels = resources.getStringArray(R.array.cloud_group_type_labels)
        text = labels.getOrNull(type) ?: ""
    }
}
