package session

import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.appcenter.ZIMZAppCenterManager
import com.brivitro.zbox.sso.sdk.SSOSdk
import logging.AppLogger

/** Signs the user out: the sign-in session and the IM session end, the app centre forgets the user. */
object LogoutHelper {
    @JvmStatic fun logout() {
        SSOSdk.logout()
        ZIMSDK.logout()
        ZIMZAppCenterManager.clearCurrentUser()
        AppLogger.log("LogoutHelper, logout")
    }
}
