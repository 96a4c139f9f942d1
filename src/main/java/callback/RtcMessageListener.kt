package callback

import com.brivitro.framework.data.RtcPushData

/** Told of each audio/video call push the IM delivers. */
fun interface RtcMessageListener {
    fun onReceiveRtcMessage(data: RtcPushData?)
}
