/*
 * Handles the result of sending a call record: success is ignored and failures are logged with
 * code and message.
 */
package com.brivitro.chat.pop

import callback.VoiceCallCallback
import logging.Logger2

class CallStatusCallback :VoiceCallCallback {

    override fun onSuccess() {

    }

    override fun onFailure(errorCode: String?, msg: String?) {
        Logger2.error("VideoPhonePop", "errorCode = $errorCode msg $msg")
    }

}
