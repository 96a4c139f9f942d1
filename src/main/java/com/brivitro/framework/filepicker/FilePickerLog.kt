package com.brivitro.framework.filepicker

import android.util.Log

/** The file picker's log. */
internal object FilePickerLog {

    @JvmStatic
    fun log(msg: String) {
        Log.d("FilePicker", msg)
    }
}
