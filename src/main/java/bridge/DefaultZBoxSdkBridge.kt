package bridge

import android.app.Activity
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.router.ZRouter

/**
 * The cloud drive's host bridge until the host sets its own: the user the IM network is signed in with; links
 * open through the app's router.
 */
class DefaultZBoxSdkBridge : ZBoxSdkBridge {
    override fun userId(): String = ZIMNetwork.userId

    override fun openUrl(activity: Activity?, url: String?) {
        if (!url.isNullOrEmpty()) ZRouter.open(url)
    }
}
