/*
 * Horizontal toolbar that inflates zim_ui_rich_text_edit_panel_layout into itself. It exposes its
 * buttons, divider line and send button as fields for the owner to wire up. mOnSendClickListener
 * holds the callback that receives the content JSON when sending.
 */
package com.brivitro.framework.zim.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brivitro.framework.zim.ui.R

/**
 * 富文本编辑框下的工具栏：@人、表情、图片、键盘按钮，分割线与发送按钮。
 */
class ZIMRichTextEditPanelLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val atIconView: TextView
    val ivEmojiView: ImageView
    val ivImageView: ImageView
    val ivSoftView: ImageView
    val vLine: View
    val btnRichTextSend: TextView

    /** 发送时拿到富文本内容（MentionSpan 列表的 JSON） */
    internal var mOnSendClickListener: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.zim_ui_rich_text_edit_panel_layout, this)
        // Each lookup uses !!, so a layout missing one of these ids fails while the view is being
        // constructed rather than later.
        atIconView = findViewById(R.id.at_icon_view)!!
        ivEmojiView = findViewById(R.id.iv_emoji_view)!!
        ivImageView = findViewById(R.id.iv_image_view)!!
        ivSoftView = findViewById(R.id.iv_soft_view)!!
        vLine = findViewById(R.id.v_line)!!
        btnRichTextSend = findViewById(R.id.btn_rich_text_send)!!
    }
}
