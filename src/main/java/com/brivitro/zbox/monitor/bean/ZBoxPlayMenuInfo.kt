package com.brivitro.zbox.monitor.bean

import com.brivitro.zbox.monitor.ui.abilty.ZBoxPlayAbility

/** One item of the screen's menu: icons, name, what it does, and its state. */
class ZBoxPlayMenuInfo(
    var imageResource: Int,
    var name: Int,
    var playAction: ZBoxPlayAbility?,
    var isRecordVideo: Boolean = false,
    var selectImageResource: Int = 0,
    var unSelectImageResource: Int = 0,
    var isVoice: Boolean = false,
    var clickEnable: Boolean = false,
    var isReport: Boolean = false,
    var isUpdate: Boolean = false,
    var isVideo: Boolean = false,
    var isSelected: Boolean = false
)
