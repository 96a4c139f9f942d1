/*
 * Reacts to bottom sheet state changes in the rich-text dialog fragment: a drag start is answered
 * by setting the sheet to collapsed, and hiding closes the keyboard and dismisses the fragment.
 */
package com.brivitro.framework.zim.ui.chat.richtext

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.brivitro.framework.zim.sdk.ZimLogger

class SheetStateCallback(private val fragment: ZIMRichTextDialogFragment) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_DRAGGING -> {
                // Each drag start requests the collapsed state, so the sheet is sent back to
                // collapsed.
                fragment.sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                ZimLogger.log("onStateChanged state : ${fragment.sheetBehavior?.state}")
                // If the edit panel is open when a drag begins, it is replaced by the soft
                // keyboard on the edit view, with zero delay.
                if (fragment.binding?.editPanel?.isPanelShowing() == true) {
                    fragment.binding?.editPanel?.hidePanel()
                    fragment.showKeyboard(fragment.binding?.editView!!, 0L)
                }
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                fragment.hiddenKeyboard()
                fragment.dismiss()
            }
        }
        ZimLogger.log("onStateChanged state : $newState")
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        ZimLogger.log("onStateChanged onSlide : $slideOffset")
    }
}
