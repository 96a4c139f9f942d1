/*
 * Shows a toast telling the user the maximum number of images that may be selected, using the
 * limit passed in.
 */
package com.brivitro.framework.zim.ui.chat.message

import uikit.UIKitConfig

/**
 * 图片选择上限提示回调
 */
internal class MaxSelectHintCallback(
    private val activity: ZIMMessageListActivity
) : (Int) -> Unit {
    override fun invoke(maxLimit: Int) {
        showMaxSelectHint(maxLimit)
    }

    /**
     * 显示最多选图提示
     */
    private fun showMaxSelectHint(maxLimit: Int) {
        UIKitConfig.toast().show(
            activity.mContext,
            "最多选择${maxLimit}张图片"
        )
    }

}
