/*
 * Builds and shows a bottom sheet of share targets through a builder from with(). The setters only
 * store values, and all views are made inside show(). Each row shows an action's text with its
 * icon at the start. A tap on a row dismisses the sheet before the listener gets that action's
 * channel.
 */
package panel

import android.app.Activity
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.brivitro.framework.webapp.share.data.SharePanelAction
import com.google.android.material.bottomsheet.BottomSheetDialog
import util.DensityUtil

/**
 * A bottom sheet with a title and one row per share target; tapping a row closes it and hands the
 * target's channel to the listener.
 */
object SharePanel {
    /**
     * Each call returns a new builder, so no title, actions or listener carry over from an earlier
     * sheet.
     */
    fun with(activity: Activity): Builder = Builder(activity)

    fun interface Listener {
        fun onSelect(channel: String)
    }

    class Builder(private val activity: Activity) {
        private var title: String? = null
        private var actions: List<SharePanelAction> = emptyList()
        private var listener: Listener? = null

        fun setTitle(title: String?) = apply { this.title = title }

        fun setActions(actions: List<SharePanelAction>) = apply { this.actions = actions }

        fun setListener(listener: Listener?) = apply { this.listener = listener }

        /**
         * Builds the views again on each call and returns the dialog already shown, so the caller
         * can dismiss it; with no actions the sheet holds only the title row.
         */
        fun show(): BottomSheetDialog {
            val dialog = BottomSheetDialog(activity)
            // One 16 dp value, converted to pixels, is reused for every padding and for the gap
            // between icon and text.
            val padding = DensityUtil.dp2px(16f)
            val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
            content.addView(TextView(activity).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
            })
            for (action in actions) {
                content.addView(TextView(activity).apply {
                    text = action.text
                    gravity = Gravity.CENTER_VERTICAL
                    compoundDrawablePadding = padding
                    // The icon goes at the start; the zeros leave the other three sides without a
                    // drawable.
                    setCompoundDrawablesWithIntrinsicBounds(action.icon, 0, 0, 0)
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener {
                        // The sheet is dismissed before the listener runs; with no listener set, a
                        // tap only closes it.
                        dialog.dismiss()
                        listener?.onSelect(action.channel)
                    }
                })
            }
            dialog.setContentView(content)
            dialog.show()
            return dialog
        }
    }
}
