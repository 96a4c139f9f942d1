/*
 * Handles voice-call results: a failure logs its error code and message, and success does nothing.
 */
package com.brivitro.zbox.module.main.handler

import logging.Logger2
import callback.VoiceCallCallback

class VoipCallListener : VoiceCallCallback {
    override fun onFailure(errorCode: String?, msg: String?) {
        Logger2.log("VideoPhonePop", "errorCode = ${errorCode} msg ${msg}")
    }

    override fun onSuccess() {
    }
}
