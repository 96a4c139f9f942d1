/*
 * Holds one action-sheet entry: its click action and display name.
 */
package com.brivitro.framework.photo.ui.edit

import androidx.annotation.Keep

@Keep
data class IMGActionSheetItem(
    var clickAction: String?,  //点击事件
    var name:String?//操作名称
) {
}
