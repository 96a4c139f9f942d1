/*
 * Builds its layout in code: a vertical column of title, header, content and a row of two
 * equal-width buttons, padded by 16dp. The title view, content view and cancel button are kept as
 * fields, so setTitle, setContentGravity and setCancelColor can change them after construction.
 * The header and confirm button cannot be changed that way.
 */
package com.brivitro.attendance.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The attendance help dialog: a title, the Wi-Fi line (header), the explanation (content) and two buttons; the
 * cancel one closes it, the confirm one hands the dialog to the listener and closes it.
 */
class AttWiFiMacCommonDialog(
    context: Context?,
    header: String?,
    content: String?,
    private val listener: OnDialogClickListener?,
    cancelText: String?,
    confirmText: String?
) : Dialog(context!!) {

    interface OnDialogClickListener {
        fun onConfirm(dialog: Dialog)
    }

    /**
     * Property initialisers run before the init block, so these views exist when init lays them
     * out.
     */
    private val titleView = TextView(context)
    private val contentView = TextView(context).apply { text = content }
    private val cancelButton = Button(context).apply { text = cancelText }

    init {
        // Converts 16dp to pixels; at a density of 3.0 this gives 48.
        val padding = (16 * context!!.resources.displayMetrics.density).toInt()
        titleView.textSize = 17f
        val confirmButton = Button(context).apply { text = confirmText }
        cancelButton.setOnClickListener { dismiss() }
        // The listener runs before dismiss, so it can still use the dialog it receives. With no
        // listener, the button only closes the dialog.
        confirmButton.setOnClickListener {
            listener?.onConfirm(this)
            dismiss()
        }
        val buttons = LinearLayout(context).apply {
            // Width 0 with weight 1 splits the row's width equally between the two buttons.
            addView(cancelButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(confirmButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(titleView)
            addView(TextView(context).apply { text = header })
            addView(contentView)
            addView(buttons)
        })
    }

    /**
     * Replaces Dialog's window title, so the text goes into the custom title view instead.
     */
    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setContentGravity(gravity: Int) {
        contentView.gravity = gravity
    }

    fun setCancelColor(color: Int) {
        cancelButton.setTextColor(color)
    }
}
