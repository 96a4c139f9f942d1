/*
 * Maps window navigation calls onto the activity's title bar. Each call fetches the current
 * TitleBarHelper and forwards the value, wrapping the page's click listeners in lambdas. A null
 * listener still shows the buttons, but their clicks do nothing. onHidden and getHeight agree
 * through the bar's visibility, and onClose finishes the activity itself.
 */
package com.brivitro.framework.zrn.containers

import com.brivitro.framework.zmas.window.api.navigation.NavigationListener
import com.brivitro.framework.zmas.window.api.navigation.action.ActionStyle
import com.brivitro.framework.zmas.window.api.navigation.action.CustomNavigationActionsOnClickListener
import com.brivitro.framework.zmas.window.api.navigation.action.NavigationActionOnClickListener
import com.brivitro.framework.zmas.window.api.navigation.action.NavigationActionsOnClickListener
import com.brivitro.framework.zmas.window.api.request.ZMASNavigatorBean
import com.brivitro.framework.zrn.ZRNLogger

/**
 * The page's navigation calls on the React Native container's title bar. The custom, system,
 * attributed-title, replace-URL and floating-window calls carry beans whose content no file
 * defines; this container logs them and leaves the bar as it is.
 */
class NavigationListenerImpl(private val activity: ZRNActivity) : NavigationListener {
    /**
     * This is a getter, not a stored value: every access asks the activity again, so a helper that
     * is replaced later is still the one used.
     */
    private val bar: TitleBarHelper get() = activity.getTitleBarHelper()

    override fun setTitle(title: String?) {
        bar.setTitle(title)
    }

    override fun setTitleColor(color: Int) {
        bar.setTitleColor(color)
    }

    /**
     * The single name is only logged; nothing on the bar changes.
     */
    override fun setSingleName(singleName: String?) {
        ZRNLogger.info("ZRNActivity setSingleName $singleName")
    }

    override fun setLeftButtons(buttons: Array<ActionStyle>, onClickListener: NavigationActionsOnClickListener?) {
        // Whatever value the bar passes to its list click is handed to the page's listener as is.
        bar.setLeftButtonsStyle(buttons.toList()) { onClickListener?.onClick(it) }
    }

    override fun setCustomLeftButtons(buttons: ZMASNavigatorBean.ZNavigatorItemButtons?, onClickListener: CustomNavigationActionsOnClickListener?) {
        ZRNLogger.warn("ZRNActivity setCustomLeftButtons is not shown by this container")
    }

    override fun setLeftButton(button: ActionStyle, onClickListener: NavigationActionOnClickListener?) {
        // Setting one button replaces all the left buttons with a one-item list; addLeftButton
        // appends instead.
        bar.setLeftButtonsStyle(listOf(button)) { onClickListener?.onClick() }
    }

    override fun addLeftButton(button: ActionStyle, onClickListener: NavigationActionOnClickListener?) {
        // Appends to the existing left buttons; the listener runs with no argument.
        bar.addLeftButtonStyle(button) { onClickListener?.onClick() }
    }

    override fun setRightButtons(buttons: Array<ActionStyle>, onClickListener: NavigationActionsOnClickListener?) {
        bar.setRightButtonsStyle(buttons.toList()) { onClickListener?.onClick(it) }
    }

    override fun setCustomRightButtons(buttons: ZMASNavigatorBean.ZNavigatorItemButtons?, onClickListener: CustomNavigationActionsOnClickListener?) {
        ZRNLogger.warn("ZRNActivity setCustomRightButtons is not shown by this container")
    }

    override fun setRightButton(button: ActionStyle, onClickListener: NavigationActionOnClickListener?) {
        // As on the left side, a single button replaces all the right buttons.
        bar.setRightButtonsStyle(listOf(button)) { onClickListener?.onClick() }
    }

    override fun addRightButton(button: ActionStyle, onClickListener: NavigationActionOnClickListener?) {
        bar.addRightButtonStyle(button) { onClickListener?.onClick() }
    }

    override fun setSystemButton(buttonParams: ZMASNavigatorBean.SystemBarButtonParams?) {
        ZRNLogger.warn("ZRNActivity setSystemButton is not shown by this container")
    }

    override fun setBackAction(onBackActionListener: NavigationActionOnClickListener?) {
        // A null listener clears the back action rather than keeping the old one.
        bar.backAction = onBackActionListener?.let { Runnable { it.onClick() } }
    }

    override fun replaceURL(replaceURL: ZMASNavigatorBean.ReplaceURL?) {
        ZRNLogger.warn("ZRNActivity replaceURL is not handled by this container")
    }

    override fun setBackgroundColor(color: Int) {
        bar.setBackgroundColor(color)
    }

    override fun addToFloatingWindows() {
        ZRNLogger.warn("ZRNActivity addToFloatingWindows is not handled by this container")
    }

    override fun onClose() {
        // Closing the page finishes the whole hosting activity.
        activity.finish()
    }

    override fun setAttributedTitle(attributedTitle: ZMASNavigatorBean.ZNavigatorItem?) {
        ZRNLogger.warn("ZRNActivity setAttributedTitle is not shown by this container")
    }

    override fun onHidden(hidden: Boolean) {
        // hidden is inverted because the bar takes a visibility flag.
        bar.setVisible(!hidden)
    }

    override fun setDisablePanGR(disable: Boolean) {
        // The container has no swipe-back gesture to turn off.
        ZRNLogger.info("ZRNActivity setDisablePanGR $disable")
    }

    /**
     * A hidden bar reports 0 rather than its last measured height.
     */
    override fun getHeight(): Int = if (bar.isVisible()) bar.getHeight() else 0

    /** A single page has no tab bar. */
    override fun getTabBarHeight(): Int = 0
}
