package session

import com.brivitro.zbox.sso.sdk.SSOSdk

/** The signed-in user of this session. */
object UserSession {
    /** The user's name, empty when nobody is signed in. */
    @JvmStatic fun getUserName(): String = SSOSdk.getUserName()
}
