/*
 * Instances come only from parse, because the constructor is private. The is* checks compare the
 * parsed status with the constants, and the create functions never build an object; they return
 * the stored text directly.
 */
package com.brivitro.framework.zim.sdk.bean

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * 语音转文字的状态与文字。存库（voice_text.voiceText）时是 JSON 文本：create* 直接给出该文本，
 * parse 把文本还原为对象。
 */
@Keep
class ZIMVoiceTextInfo private constructor(val status: Int, private val text: String) {

    fun text(): String = text

    fun isConverting(): Boolean = status == STATUS_CONVERTING

    fun isConvertSuccess(): Boolean = status == STATUS_SUCCESS

    fun isConvertFailure(): Boolean = status == STATUS_FAILURE

    fun isConvertCollapse(): Boolean = status == STATUS_COLLAPSE

    companion object {
        /**
         * STATUS_NONE has no is* check. It marks text that was never converted or that could not
         * be read.
         */
        const val STATUS_NONE = 0
        const val STATUS_CONVERTING = 1
        const val STATUS_SUCCESS = 2
        const val STATUS_FAILURE = 3
        const val STATUS_COLLAPSE = 4

        /**
         * For example, createConvertSuccess("hi") gives {"status":2,"text":"hi"}.
         */
        private fun encode(status: Int, text: String): String =
            JSONObject().put("status", status).put("text", text).toString()

        fun createConverting(): String = encode(STATUS_CONVERTING, "")

        fun createConvertSuccess(text: String): String = encode(STATUS_SUCCESS, text)

        fun createConvertFailure(): String = encode(STATUS_FAILURE, "")

        fun createConvertCollapse(text: String): String = encode(STATUS_COLLAPSE, text)

        /** 空或无法解析的文本为未转换。 */
        fun parse(value: String?): ZIMVoiceTextInfo {
            if (value.isNullOrEmpty()) return ZIMVoiceTextInfo(STATUS_NONE, "")
            return try {
                val json = JSONObject(value)
                // A missing status reads as 0 and missing text as empty. A status outside 0..4,
                // such as 7, makes every is* check false.
                ZIMVoiceTextInfo(json.optInt("status"), json.optString("text"))
            } catch (e: Exception) {
                ZIMVoiceTextInfo(STATUS_NONE, "")
            }
        }
    }
}
