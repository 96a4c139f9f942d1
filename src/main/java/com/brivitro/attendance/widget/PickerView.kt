package com.brivitro.attendance.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A wheel of text values (the reminder's hours or minutes): setData gives the values, setSelected turns the wheel
 * to one, and the select listener hears each value turned to.
 */
class PickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {

    fun interface OnSelectListener {
        fun onSelect(value: String?)
    }

    private var data: List<String> = emptyList()

    fun setData(values: List<String>) {
        data = values
        displayedValues = null
        minValue = 0
        maxValue = (values.size - 1).coerceAtLeast(0)
        displayedValues = if (values.isEmpty()) null else values.toTypedArray()
    }

    fun setSelected(value: String) {
        val index = data.indexOf(value)
        if (index >= 0) this.value = index
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        setOnValueChangedListener { _, _, index -> listener.onSelect(data.getOrNull(index)) }
    }
}
