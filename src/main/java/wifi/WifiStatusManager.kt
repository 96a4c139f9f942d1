package wifi

import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack

/** The intranet Wi-Fi sign-in status mini-apps read (empty until one is known), and the one listener of its changes. */
object WifiStatusManager {
    @JvmStatic
    var status: JSONObject = JSONObject()

    private var listener: ZMASWindowApiCallBack<JSONObject>? = null

    @JvmStatic
    fun setListener(listener: ZMASWindowApiCallBack<JSONObject>?) {
        this.listener = listener
    }

    /** A new status: kept for getStatus and handed on to the listener as a change event. */
    @JvmStatic
    fun update(newStatus: JSONObject) {
        status = newStatus
        listener?.onCall(newStatus, true)
    }
}
