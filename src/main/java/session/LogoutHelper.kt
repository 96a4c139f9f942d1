package session

import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.zbox.sso.sdk.SSOSdk
import logging.AppLogger

/** Signs the user out: the sign-in session and the IM session end. */
object LogoutHelper {
    @JvmStatic fun logout() {
        SSOSdk.logout()
        ZIMSDK.logout()
        AppLogger.log("LogoutHelper, logout")
    }
}
