/*
 * Shows a timed safety banner in a single chat when the other user's tenant differs from the
 * current user's. setChatId must run first: it parses the chat id and, for chat type 0, restores
 * the last show time from storage. checkShowSafeReminder gates on the SDK switch, the chat type,
 * the key, a 24-hour interval and an in-flight flag before two chained user lookups. Showing pulls
 * the view in, then the pull-in listener schedules hideRunnable to pull it out ten seconds later.
 */
package com.brivitro.framework.zim.ui.chat.message

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.isSingleChatKey
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.ui.R
import logging.Logger
import util.HandlerUtil
import kotlin.math.absoluteValue

/**
 * ZIM聊天消息列表安全提醒助手
 * 用于处理聊天消息列表的安全提醒功能，包括显示/隐藏提醒视图、检查用户信息等
 */
class ZIMMessageListSafeReminderHelper {

    /**
     * The contact part of the chat id and its chat type; -1 until setChatId runs, which makes
     * checkShowSafeReminder return early.
     */
    private var chatKey = ""
    private var chatStatus = -1

    /**
     * Kept so hideRunnable can dismiss the shown view later, and cleared in onDestroy together
     * with the pending hide so a late run does nothing.
     */
    private var anchorView: View? = null
    private val hideRunnable = Runnable {
        anchorView?.let {
            dismissSafeReminder(it)
        }
    }

    // 解决在接口未返回之前后，重复触发逻辑导致多次调用接口的问题
    @Volatile
    private var checking = false

    private var lastShowTime = 0L   // 初始值为0，表示从不显示

    fun onDestroy() {
        Logger.i("ZIMMessageListSafeReminderHelper, onDestroy called")
        anchorView = null
        HandlerUtil.removeCallbacks(hideRunnable)
    }

    fun setChatId(chatId: String) {
        Logger.i("ZIMMessageListSafeReminderHelper, setChatId called chatId=$chatId")
        this.chatKey = ChatIdHelper.getContactId(chatId)
        this.chatStatus = ChatIdHelper.getChatType(chatId)
        if (this.chatStatus != 0) {
            return
        }

        val showTimeKey = getShowTimeKey()
        lastShowTime = ZIMSDK.storage.get(showTimeKey, 0L)
    }

    fun checkShowSafeReminder(view: View) {
        Logger.i("ZIMMessageListSafeReminderHelper, checkShowSafeReminder called")
        if (!ZIMSDK.isSafeReminderEnabled()) {
            return
        }

        if (chatStatus != 0) {
            return
        }

        if (!chatKey.isSingleChatKey()) {
            return
        }

        val now = System.currentTimeMillis()

        // A show within the last 86,400,000 ms (24 hours) means skip, and absoluteValue also skips
        // a stored time up to a day in the future; with lastShowTime 0 the gap is far larger, so a
        // first check proceeds.
        if ((now - lastShowTime).absoluteValue <= CheckShowSafeReminderInterval) {
            return
        }

        if (checking) {
            return
        }
        // Set before the first request; both lookup callbacks clear it on their exit paths, so a
        // later check can start again.
        checking = true

        // 拉个人信息看租户
        ZIMSDK.userManager.getUserInfo(chatKey) { userInfo, _ ->
            if (userInfo == null) {
                checking = false
                return@getUserInfo
            }
            ZIMSDK.userManager.getUserInfo(ZIMSDK.userId) { myInfo, _ ->
                checking = false
                if (myInfo == null) {
                    return@getUserInfo
                }
                Logger.i("ZIMMessageListSafeReminderHelper, checkShowSafeReminder called tenant=${userInfo.tenant} my-tenant=${myInfo.tenant}")
                if (userInfo.tenant != myInfo.tenant) {
                    showSafeReminder(view)
                }
            }
        }
    }

    /**
     * 显示安全提醒
     */
    private fun showSafeReminder(view: View) {
        // An already visible view is left alone, so repeated calls neither restart the animation
        // nor schedule another hide.
        if (view.isVisible) {
            return
        }
        anchorView = view

        val pullInAnim = AnimationUtils.loadAnimation(view.context, R.anim.zim_ui_anim_pull_in)
        pullInAnim.setAnimationListener(PullInAnimationListener(this))
        view.visibility = View.VISIBLE
        view.startAnimation(pullInAnim)

        val now = System.currentTimeMillis()
        // The time goes to memory and to storage under the per-contact key, so a later setChatId
        // for the same contact restores it.
        if ((now - lastShowTime).absoluteValue > CheckShowSafeReminderInterval) {
            lastShowTime = now
            val showTimeKey = getShowTimeKey()
            ZIMSDK.storage.put(showTimeKey, lastShowTime)
        }
    }

    /**
     * For chat key abc this gives abc_chat_safe_reminder_show_time.
     */
    private fun getShowTimeKey(): String {
        return "${chatKey}_chat_safe_reminder_show_time"
    }

    /**
     * 隐藏安全提醒
     * @param view 要隐藏的安全提醒视图
     * @param useAnim 是否使用动画
     */
    private fun dismissSafeReminder(view: View, useAnim: Boolean = true) {
        Logger.i("ZIMMessageListSafeReminderHelper, dismissSafeReminder called")
        if (!view.isVisible) {
            return
        }

        // Only hideRunnable calls this, using the default animated path; the other branch hides at
        // once.
        if (useAnim) {
            val pullOutAnim =
                AnimationUtils.loadAnimation(view.context, R.anim.zim_ui_anim_pull_out)
            if (pullOutAnim != null) {
                pullOutAnim.setAnimationListener(PullOutAnimationListener(view))
                view.startAnimation(pullOutAnim)
            }
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * 安全提醒动画监听器
     * 处理动画的开始和结束事件
     */
    private class PullOutAnimationListener(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            // Nothing is cleared when the view was already hidden elsewhere while the pull-out
            // ran.
            if (!view.isVisible) {
                return
            }
            view.clearAnimation()
            view.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    }

    /**
     * 安全提醒动画监听器
     * 处理动画的开始和结束事件
     */
    private class PullInAnimationListener(private val helper: ZIMMessageListSafeReminderHelper) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            // The auto-hide is scheduled only once the pull-in finishes, 10,000 ms later, through
            // the shared hideRunnable that onDestroy removes.
            HandlerUtil.postDelayed(helper.hideRunnable, DismissSafeReminderDelayedMillis)
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }
}

private const val DismissSafeReminderDelayedMillis = 10000L
private const val CheckShowSafeReminderInterval = 24*60*60*1000
