/*
 * Holds the file picker's options with their defaults, which callers set before use. The class has
 * no logic beyond toString, and @Keep stops code shrinking from removing or renaming it.
 */
package com.brivitro.framework.filepicker

import androidx.annotation.Keep

/**
 * The default sizeLimit is 50 * 1024 * 1024 = 52,428,800 bytes, matching the 50M in sizeLimitText.
 * The text is not derived from the limit, so change the two together.
 */
@Keep
class FilePickerConfig {

    /**
     * 设置最大文件选择数量
     */
    var maxSelectCount: Int = 0

    /**
     * 设置最大文件大小限制（字节数）
     */
    var sizeLimit: Long = 50 * 1024 * 1024L

    /**
     * 选择的文件大小超出[sizeLimit]后提示文本
     */
    var sizeLimitText: String = "选择的文件大小不能超过50M"

    /**
     * 选择文件的选择类型
     */
    var selectType: FilePickerSelectType = FilePickerSelectType.MULTI

    /**
     * 选择文件的标题
     */
    var title: String = ""

    /**
     * 关闭按钮的显示文本
     */
    var closeText: String = "确定"

    /**
     * 关闭按钮的显示文本颜色
     */
    var closeTextColor: String = "#FFFFFF"

    /**
     * 关闭按钮的显示文本不可用颜色
     */
    var closeTextDisableColor: String = "#FFFFFF"

    /**
     * 关闭按钮的背景颜色
     */
    var closeTextBgColor: String = "#3693FF"

    /**
     * 关闭按钮的不可用情况下背景颜色
     */
    var closeTextDisableBgColor: String = "#CBE3FE"

    /**
     * 关闭按钮的背景圆角值
     */
    var closeTextRadius: Int = 4

    /**
     * 已超出选择限制的数量提示文本
     */
    var exceedMaxSelectCountAlertText: String = "选择文件数超出最大数限制"

    var present: Boolean = true

    override fun toString(): String {
        // Lists most options but leaves out sizeLimit and sizeLimitText.
        return "FilePickerConfig(maxSelectCount=$maxSelectCount, selectType=$selectType, title='$title', closeText='$closeText', closeTextColor='$closeTextColor', closeTextDisableColor='$closeTextDisableColor', closeTextBgColor='$closeTextBgColor', closeTextDisableBgColor='$closeTextDisableBgColor', closeTextRadius=$closeTextRadius, exceedMaxSelectCountAlertText='$exceedMaxSelectCountAlertText', present=$present)"
    }
}
