package com.brivitro.zbox.module.live.mo

/** One video window of the live room: whose it is, whether it is the main window, its camera and microphone. */
class ZboxLiveVideoMo {
    var uid: String = ""
    var mainWindow: Boolean = false
    var microphoneStatus: Boolean = false
    var cameraStatus: Boolean = false
    var userName: String = ""
    var avatar: String = ""
}
