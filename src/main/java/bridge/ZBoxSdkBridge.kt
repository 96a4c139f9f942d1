package bridge

import android.app.Activity

/**
 * What the cloud drive asks of its host app: the signed-in user, and opening a link (a cooperation app's page).
 */
interface ZBoxSdkBridge {
    fun userId(): String

    fun openUrl(activity: Activity?, url: String?)
}
