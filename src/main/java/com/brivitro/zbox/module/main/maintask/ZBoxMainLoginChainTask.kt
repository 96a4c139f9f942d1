/*
 * Startup step that checks the SSO session and stops the chain with a logout if there is no valid
 * login. Otherwise it triggers a location check and warms sticker, user, ZMAS, window and
 * floating-entry state. It also registers push with the user id, publishes the user entry, and
 * then continues synchronously to the splash step.
 */
package com.brivitro.zbox.module.main.maintask

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import com.brivitro.framework.push.ZPush
import com.brivitro.zbox.lib.common.task.ChainTask
import com.brivitro.zbox.lib.common.task.ZBoxChainTask
import com.brivitro.zbox.module.main.floating.ZBoxWebFloatingManager
import com.brivitro.zbox.module.main.im.sticker.ZBoxStickerManager
import com.brivitro.zbox.module.main.zmas.ZBoxZMasManager
import com.brivitro.zbox.module.main.zwindow.ZWindowManager
import com.brivitro.zbox.sso.sdk.SSOSdk
import appinfo.AppInfo
import logging.Logger2
import api.CurrentUserEntry
import session.LogoutHelper

@Keep
class ZBoxMainLoginChainTask(context: Context) : ZBoxChainTask(context) {

    public override fun getNextChainTask(): Class<out ChainTask> {
        return ZBoxMainSplashChainTask::class.java
    }

    override fun run() {
        val instance: SSOSdk = SSOSdk
        // Returning without runNextChainTask halts the chain at this step.
        if (!instance.isLoggedIn() || instance.isExpired()) {
            LogoutHelper.logout()
            Logger2.log("ZBoxMainLoginChainTask logout ")
            return
        }

        // The same action is registered by the receiver in ZBoxMainPermissionChainTask. The
        // context must be an Activity, or the cast throws.
        val checkLocationIntent = Intent(AppInfo.getPackageName() + ".action.CHECK_LOCATION")
        (getContext() as Activity).sendBroadcast(checkLocationIntent)

        // 预获取表情信息
        ZBoxStickerManager.prefetchStickerInfos()
        instance.getUserManager().refreshUserInfo()
        ZPush.register(instance.getUserId())


        // 初始化 zmas
        ZBoxZMasManager.initialize()

        ZWindowManager.loadWindows()

        // The SSO user entry is copied into the CurrentUserEntry singleton for code that reads it
        // from there.
        val entry = instance.getUserManager().getUserEntry()
        CurrentUserEntry.getInstance().setUserEntry(entry)

        //初始化悬浮导航入口
        ZBoxWebFloatingManager.loadFloatingInfoFromCache()

        // The calls above are only started here and are not awaited before the chain moves on.
        runNextChainTask()
    }
}
