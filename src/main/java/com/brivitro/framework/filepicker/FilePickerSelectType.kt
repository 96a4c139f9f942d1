package com.brivitro.framework.filepicker

import androidx.annotation.Keep

/** Whether the picker takes one file or several. */
@Keep
enum class FilePickerSelectType {
    SINGLE,
    MULTI
}
