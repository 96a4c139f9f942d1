/*
 * Attaches speech-to-text results to voice message entries and drives their conversion.
 * findVoiceText and findVoiceTextSync collect voice ids from type-15 entries, query the voice-text
 * DAO and copy stored text onto the matching entries. voiceToText moves an entry through
 * converting, success or failure states, and persists each state by voice id. It posts the same
 * completion notification for each state, while voiceToTextFromNetwork fetches a download URL and
 * then a transcript. voiceToTextCollapse keeps the current text in a collapsed state, which
 * voiceToText can later restore without a network call.
 */
package com.brivitro.framework.zim.sdk.model

import androidx.annotation.WorkerThread
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.bean.ZIMVoiceTextInfo
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.VoiceTextEntry
import com.brivitro.framework.zim.sdk.message.content.ZIMVoiceContent

/**
 * 转换语音到文本助手
 */
object ZIMVoiceToTextHelper {
    /**
     * True only when the feature is on, the entry has type 15 and its stored text is not yet a
     * successful conversion. isVoiceTextConverted below is the same test with the last condition
     * inverted, so with the feature on a type-15 entry satisfies exactly one of the two.
     */
    fun needsVoiceToText(messageInfo: MessageInfoEntry): Boolean {
        return isVoiceToTextEnabled() && messageInfo.messageType == 15 && !messageInfo.voiceTextInfo.isConvertSuccess()
    }

    fun isVoiceTextConverted(messageInfo: MessageInfoEntry): Boolean {
        return isVoiceToTextEnabled() && messageInfo.messageType == 15 && messageInfo.voiceTextInfo.isConvertSuccess()
    }

    fun findVoiceText(infos: List<MessageInfoEntry>, callback: () -> Unit) {
        if (!isVoiceToTextEnabled()) {
            runOnUiThread { callback.invoke() }
            return
        }
        val voiceInfos = infos.filter { it.messageType == 15 }
        val ids = mutableListOf<String>()
        // The cast assumes every type-15 entry carries ZIMVoiceContent. Ids are collected as
        // strings to compare with the string id stored in VoiceTextEntry.
        voiceInfos.forEach {
            ids.add((it.messageContentInfo.content as ZIMVoiceContent).id.toString())
        }
        // With nothing to look up, the callback is still posted to the UI thread, so the caller is
        // answered on this path too.
        if (ids.isEmpty()) {
            runOnUiThread { callback.invoke() }
            return
        }
        ZIMLogger.d("ZIMVoiceToTextHelper, findVoiceText called size is ${voiceInfos.size}")
        // The lookup is asynchronous. When voiceTextDaoUtil() is null, the elvis branch answers
        // the callback on the UI thread instead.
        ZIMSDK.databaseManager().voiceTextDaoUtil()?.findByIds(ids) { voiceEntities ->
            voiceEntities.forEach {
                // Every entry with a matching id is updated, so messages sharing a voice id all
                // receive the text, like the sync loop below.
                voiceInfos.filter { info ->
                    if (info.messageContentInfo.content is ZIMVoiceContent) {
                        (info.messageContentInfo.content as ZIMVoiceContent).id.toString() == it.id
                    } else {
                        // Entries whose content is not ZIMVoiceContent match no stored entity.
                        false
                    }
                }.forEach { info ->
                    info.voiceText = it.voiceText
                }
            }
            // Here the callback runs on whatever thread findByIds delivers its result on, not
            // through runOnUiThread.
            callback.invoke()

        } ?: runOnUiThread { callback.invoke() }
    }

    /**
     * Blocking counterpart of findVoiceText for worker threads. It updates the given entries in
     * place and returns nothing.
     */
    @WorkerThread
    fun findVoiceTextSync(infos: List<MessageInfoEntry>) {
        if (!isVoiceToTextEnabled()) {
            return
        }
        val voiceInfos = infos.filter { it.messageType == 15 }
        val ids = mutableListOf<String>()
        voiceInfos.forEach {
            ids.add((it.messageContentInfo.content as ZIMVoiceContent).id.toString())
        }
        if (ids.isEmpty()) {
            return
        }
        ZIMLogger.d("ZIMVoiceToTextHelper, findVoiceTextSync called size is ${voiceInfos.size}")
        // A missing DAO or an empty result leaves every entry untouched.
        val voiceEntities = ZIMSDK.databaseManager().voiceTextDaoUtil()?.findByIdsSync(ids) ?: return

        if (voiceEntities.isEmpty()) {
            return
        }
        for (info in voiceInfos) {
            val id = (info.messageContentInfo.content as ZIMVoiceContent).id.toString()
            // Only the first entity with this id is used. Entries with no stored entity keep their
            // current voiceText.
            voiceEntities.find { it.id == id }?.let { voiceEntity ->
                info.voiceText = voiceEntity.voiceText
            }
        }
    }

    /**
     * Single feature gate, read from ZIMSDK, that the other methods check before doing any work.
     */
    fun isVoiceToTextEnabled(): Boolean {
        return ZIMSDK.isVoiceToTextEnabled()
    }

    fun voiceToText(entry: MessageInfoEntry) {
        if (!isVoiceToTextEnabled()) {
            return
        }
        val voiceContent = entry.messageContentInfo.content as? ZIMVoiceContent ?: return
        // An entry that is already converting or collapsed does not start a new request.
        if (entry.voiceTextInfo.isConverting() || entry.voiceTextInfo.isConvertCollapse()) {
            if (entry.voiceTextInfo.isConvertCollapse()) {
                ZIMLogger.d("ZIMVoiceToTextHelper, voiceToText called but convertTextCollapse messageId=${entry.messageId} voiceText=${entry.voiceText}")
                // Expanding a collapsed entry turns its kept text back into a success state. That
                // state is persisted under the voice id and announced, with no network call.
                val newInfo = ZIMVoiceTextInfo.createConvertSuccess(entry.voiceTextInfo.text())
                ZIMSDK.let {
                    it.databaseManager().voiceTextDaoUtil()?.let { voiceDao ->
                        val voiceEntity = VoiceTextEntry(voiceContent.id.toString(), newInfo)
                        voiceDao.insertOrUpdateAsync(voiceEntity)
                    }
                    it.notificationCenter().postNotification("kZIMNotificationNameVoiceToTextCompleted", hashMapOf("messageInfoEntry" to entry, "voiceText" to newInfo))
                }
            }
            return
        }
        // Already-converted entries need no work.
        if (entry.voiceTextInfo.isConvertSuccess()) {
            return
        }
        ZIMLogger.d("ZIMVoiceToTextHelper, voiceToText called messageId=${entry.messageId} voiceText=${entry.voiceText}")
        // The converting state is stored and announced before the request so listeners can show
        // progress. The same notification name later carries the final result, so listeners must
        // read the voiceText payload to tell the two apart.
        val newInfo = ZIMVoiceTextInfo.createConverting()
        entry.voiceText = newInfo
        ZIMSDK.let {
            it.databaseManager().voiceTextDaoUtil()?.let { voiceDao ->
                val voiceEntity = VoiceTextEntry(voiceContent.id.toString(), newInfo)
                voiceDao.insertOrUpdateAsync(voiceEntity)
            }
            it.notificationCenter().postNotification("kZIMNotificationNameVoiceToTextCompleted", hashMapOf("messageInfoEntry" to entry, "voiceText" to newInfo))
        }
        voiceToTextFromNetwork(voiceContent.id, voiceContent.suffixName) { text, error ->
            // Store the conversion result and notify listeners
            val resultInfo = if (error == null) {
                // A null text on success becomes an empty string.
                ZIMVoiceTextInfo.createConvertSuccess(text ?: "")
            } else {
                ZIMVoiceTextInfo.createConvertFailure()
            }
            entry.voiceText = resultInfo
            ZIMSDK.let {
                it.databaseManager().voiceTextDaoUtil()?.let { voiceDao ->
                    val voiceEntity = VoiceTextEntry(voiceContent.id.toString(), resultInfo)
                    voiceDao.insertOrUpdateAsync(voiceEntity)
                }
                it.notificationCenter().postNotification("kZIMNotificationNameVoiceToTextCompleted", hashMapOf("messageInfoEntry" to entry, "voiceText" to resultInfo))
            }
        }
    }


    /**
     * Keeps the current text inside a collapsed state so that a later voiceToText call restores
     * it. The optional callback runs on the UI thread without waiting for the async write, and it
     * is skipped when the method returns early.
     */
    fun voiceToTextCollapse(entry: MessageInfoEntry, callback: (() -> Unit)? = null) {
        if (!isVoiceToTextEnabled()) {
            return
        }
        val voiceContent = entry.messageContentInfo.content as? ZIMVoiceContent ?: return
        ZIMLogger.d("ZIMVoiceToTextHelper, voiceToTextCollapse called messageId=${entry.messageId} voiceText=${entry.voiceText}")
        entry.voiceText = ZIMVoiceTextInfo.createConvertCollapse(entry.voiceTextInfo.text())
        val voiceEntity = VoiceTextEntry(voiceContent.id.toString(), entry.voiceText)
        ZIMSDK.databaseManager().voiceTextDaoUtil()?.insertOrUpdateAsync(voiceEntity)
        runOnUiThread { callback?.invoke() }
    }

    fun voiceToTextFromNetwork(id: Long, format: String, callback: (String?, ZIMApiException?) -> Unit) {
        // Two chained calls: first the OSS download URL for the voice id, then
        // Bridge.transformAudioToText on that URL with the given format. A failure at either stage
        // reaches the callback as (null, error).
        ZIMSDK.ossManager().getDownloadUrl(id, isVoice = true) { downloadUrl: String?, error1: ZIMApiException? ->
            if (error1 != null) {
                ZIMLogger.e("ZIMVoiceToTextHelper, voiceToTextFromNetwork called but getDownloadUrl failure message=${error1.msg}")
                callback.invoke(null, error1)
                return@getDownloadUrl
            }
            // A null download URL is passed on as an empty string.
            Bridge.transformAudioToText(downloadUrl ?: "", format) { content1: String?, error2: ZIMApiException? ->
                if (error2 != null) {
                    ZIMLogger.e("ZIMVoiceToTextHelper, voiceToTextFromNetwork called but transformAudioToText failure message=${error2.msg}")
                    callback.invoke(null, error2)
                    return@transformAudioToText
                }
                // Null or empty transcripts are replaced by a fixed placeholder, so a success
                // never delivers empty text.
                val text = if (content1.isNullOrEmpty()) "[无内容]" else content1
                callback.invoke(text, null)
            }
        }
    }
}
