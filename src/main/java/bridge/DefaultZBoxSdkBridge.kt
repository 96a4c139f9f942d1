package bridge

import com.brivitro.framework.zim.network.ZIMNetwork

/**
 * The cloud drive's host bridge until the host sets its own: the user the IM network is signed in with.
 */
class DefaultZBoxSdkBridge : ZBoxSdkBridge {
    override fun userId(): String = ZIMNetwork.userId
}
