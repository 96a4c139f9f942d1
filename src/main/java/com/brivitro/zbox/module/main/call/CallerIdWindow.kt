/*
 * Builds one vertical view of three text lines in the constructor, then adds it to or removes it
 * from the WindowManager as a whole. Every public call posts its work to the main looper, so the
 * calls run in the order they were made and the views are only touched there. The shown flag, used
 * only inside those posts, stops a repeated show or dismiss from adding or removing the view
 * twice. Text set before show is already on the lines when the view is added.
 */
package com.brivitro.zbox.module.main.call

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The caller-ID window shown over the incoming-call screen: the number, who it is (name-department) and their node.
 * Shown and changed on the main thread, whatever thread asks.
 */
class CallerIdWindow(context: Context) {

    private val main = Handler(Looper.getMainLooper())
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val phoneNumberView = TextView(context).apply { textSize = 20f; setTextColor(Color.WHITE) }
    private val userTextView = TextView(context).apply { textSize = 16f; setTextColor(Color.WHITE) }
    private val nodeNameView = TextView(context).apply { textSize = 14f; setTextColor(Color.parseColor("#DDDDDD")) }
    private val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.parseColor("#CC1F3A68"))
        setPadding(40, 30, 40, 30)
        addView(phoneNumberView)
        addView(userTextView)
        addView(nodeNameView)
    }
    private var shown = false

    /** Adds the window, then calls [onShown] (on the main thread). */
    fun show(onShown: () -> Unit) {
        main.post {
            if (!shown) {
                // From API 26 apps must use TYPE_APPLICATION_OVERLAY for such windows; older
                // versions take TYPE_PHONE.
                val type = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
                // FLAG_NOT_FOCUSABLE leaves focus and key input with the call screen below; the
                // window spans the full width at the top.
                val params = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
                ).apply { gravity = Gravity.TOP }
                windowManager.addView(root, params)
                shown = true
            }
            // onShown also runs when the window was already shown.
            onShown()
        }
    }

    fun dismiss() {
        main.post {
            if (shown) {
                windowManager.removeView(root)
                shown = false
            }
        }
    }

    fun setPhoneNumber(number: String) = main.post { phoneNumberView.text = number }

    fun setUserText(text: String) = main.post { userTextView.text = text }

    fun setNodeName(name: String) = main.post { nodeNameView.text = name }
}
