/*
 * Builds a full-width popup shown at the bottom of a parent view, stacking a message line, a
 * confirm button and a cancel button built in code. setText fills the message, setOnConfirm stores
 * the single action run on confirm, and show displays it. The action is read only at click time,
 * so it may be set before or after show. Cancel only dismisses.
 */
package com.brivitro.framework.zim.ui.chat.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * 底部弹出的呼叫确认：一行说明文字，"呼叫" 与 "取消" 两个按钮。点 "呼叫" 先关闭弹窗再回调。
 */
open class CallPhonePopup(context: Context) : PopupWindow(context) {

    private val txtContent = TextView(context).apply {
        gravity = Gravity.CENTER
        // Padding values are raw pixels, not dp, so the spacing changes with screen density.
        setPadding(0, 40, 0, 40)
        setTextColor(Color.parseColor("#333333"))
    }

    private val btnConfirm = TextView(context).apply {
        text = "呼叫"
        gravity = Gravity.CENTER
        setPadding(0, 40, 0, 40)
        setTextColor(Color.parseColor("#1677FF"))
    }

    private var onConfirm: (() -> Unit)? = null

    init {
        val cancel = TextView(context).apply {
            text = "取消"
            gravity = Gravity.CENTER
            setPadding(0, 40, 0, 40)
            setTextColor(Color.parseColor("#666666"))
            setOnClickListener { dismiss() }
        }
        btnConfirm.setOnClickListener {
            // The popup is closed before the action runs; with no action set, confirm just closes
            // it.
            dismiss()
            onConfirm?.invoke()
        }
        contentView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(txtContent)
            addView(btnConfirm)
            addView(cancel)
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, so the popup takes key input and the back key closes it.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setText(text: String) {
        txtContent.text = text
    }

    fun setOnConfirm(listener: () -> Unit) {
        onConfirm = listener
    }

    fun show(parent: View) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
