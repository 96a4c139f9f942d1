/*
 * Adapts web navigation callbacks to the title bar of ZBoxNewsFragment. Only setRightButton and
 * setRightButtons have any effect; every other callback is a no-op. Both working methods clear the
 * existing right buttons first, so repeated calls replace the buttons instead of adding more.
 * setRightButtons wraps each style in its own single-button listener, which reports that button's
 * array index to the multi-button listener.
 */
package com.brivitro.zbox.module.main.news

import com.brivitro.framework.zmas.window.api.navigation.NavigationListener
import com.brivitro.framework.zmas.window.api.navigation.action.ActionStyle
import com.brivitro.framework.zmas.window.api.navigation.action.NavigationActionOnClickListener
import com.brivitro.framework.zmas.window.api.navigation.action.NavigationActionsOnClickListener
import com.brivitro.zbox.sso.network.JsonHelper
import logging.AppLogger

class NavigationBridge(private val owner: ZBoxNewsFragment) : NavigationListener {



    override fun onHidden(hidden: Boolean) {
    }

    override fun setRightButton(style: ActionStyle, listener: NavigationActionOnClickListener?) {
        // The enabled check means the style is only serialized to JSON when logging is on.
        if (AppLogger.isEnabled()) {
            AppLogger.log("ZBoxNewsFragment setRightButton called style=" + JsonHelper.toJson(style))
        }
        // If the title bar is null, clearing is skipped, but addRightButton is still called with
        // the owner.
        ZBoxNewsFragment.getTitleBar(owner)?.clearRightButtons()
        ZBoxNewsFragment.addRightButton(owner, style ,listener)
    }

    override fun setLeftButton(style: ActionStyle, listener: NavigationActionOnClickListener?) {

    }

    override fun setTitleColor(color: Int) {
    }

    override fun setTitle(title: String?) {

    }

    override fun setLeftButtons(
        buttons: Array<ActionStyle>,
        onClickListener: NavigationActionsOnClickListener?
    ) {

    }

    override fun setRightButtons(
        buttons: Array<ActionStyle>,
        onClickListener: NavigationActionsOnClickListener?
    ) {
        if (AppLogger.isEnabled()) {
            AppLogger.log("ZBoxNewsFragment setRightButtons called buttons=" + JsonHelper.toJson(buttons))
        }
        ZBoxNewsFragment.getTitleBar(owner)?.clearRightButtons()
        // Example: for buttons [A, B], tapping B calls onClickListener.onClick(1, B). The
        // positionId passed to the inner listener is ignored.
        buttons.forEachIndexed { index, actionStyle ->
            ZBoxNewsFragment.addRightButton(owner,  actionStyle, object : NavigationActionOnClickListener {
                override fun onClick(positionId: Double, style: ActionStyle?) {
                    onClickListener?.onClick(index, actionStyle)
                }
            })
        }
    }

    override fun onClose() {

    }

    override fun setBackgroundColor(color: Int) {

    }

    /**
     * This does nothing here, so right buttons change only through the two set methods above.
     */
    override fun addRightButton(
        button: ActionStyle,
        listener: NavigationActionOnClickListener?
    ) {

    }

    override fun addLeftButton(button: ActionStyle, listener: NavigationActionOnClickListener?) {

    }
}
