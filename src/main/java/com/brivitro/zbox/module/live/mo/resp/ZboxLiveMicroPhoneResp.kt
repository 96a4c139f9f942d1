/*
 * Holds one linked-microphone participant's state with every field nullable, computes the inverted
 * camera and microphone values to send on a click, and converts itself into a ZboxLiveVideoMo
 * through the LiveApiUtils null-safe helpers.
 */
package com.brivitro.zbox.module.live.mo.resp

import com.brivitro.zbox.module.live.api.LiveApiUtils
import com.brivitro.zbox.module.live.mo.ZboxLiveVideoMo

data class ZboxLiveMicroPhoneResp(
    var avatar: String?,
    var cameraStatus: Boolean?,
    var compereUser: Boolean?,
    var currentTime: Long?,
    var expireTime: Long?,
    @Deprecated("该字段已废弃")
    var gmtModified: Long?,
    var microphoneStatusUpdateTime: Long?,
    var linkMicrophoneStatus: String?,
    var mainWindow: Boolean?,
    var microphoneStatus: Boolean?,
    var realName: String?,
    var userId: String?
) {

    //获取本地状态的相反状态 点击开启-》关闭
    fun getClickCameraIntStatus(): Int {
        // Only true maps to 0, so false and null both give 1 and an unknown state is treated as
        // off, which means a click turns the camera on.
        return if (cameraStatus == true) 0 else 1
    }

    //获取点击后的状态
    fun getClickMicrophoneIntStatus(): Int {
        // Same rule for the microphone: null counts as off and yields 1.
        return if (microphoneStatus == true) 0 else 1
    }

    /**
     * Only six fields are copied; the time values, compereUser and linkMicrophoneStatus are
     * dropped.
     */
    fun convert2ZboxLiveVideoMo(): ZboxLiveVideoMo {
        return ZboxLiveVideoMo().apply {
            // The labels are needed because inside apply the receiver is the new object, so its
            // own same-named properties would shadow these.
            uid = LiveApiUtils.toSafeString(this@ZboxLiveMicroPhoneResp.userId)
            mainWindow = LiveApiUtils.safeBoolean(this@ZboxLiveMicroPhoneResp.mainWindow)
            microphoneStatus = LiveApiUtils.safeBoolean(this@ZboxLiveMicroPhoneResp.microphoneStatus)
            cameraStatus = LiveApiUtils.safeBoolean(this@ZboxLiveMicroPhoneResp.cameraStatus)
            userName = LiveApiUtils.toSafeString(this@ZboxLiveMicroPhoneResp.realName)
            avatar = LiveApiUtils.toSafeString(this@ZboxLiveMicroPhoneResp.avatar)
        }
    }
}
