/*
 * Wraps the chat config dao for one user. Each operation runs inside the database's runOnDbThread
 * block. When a callback is given, it is posted through runOnUiThread after the dao call returns.
 * The database is opened for userId on first use, and the dao is taken from it lazily too. With a
 * null userId both stay null, so every method does nothing and its callback never runs.
 */
package com.brivitro.framework.zim.sdk.db.util

import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.db.ZIMDatabase
import com.brivitro.framework.zim.sdk.db.entity.ChatConfigEntry
import java.util.Arrays

class ChatConfigDaoUtil constructor(val userId: String?) {

    /**
     * Resolved once on first access; a null userId leaves this null for the object's whole
     * lifetime.
     */
    private val database: ZIMDatabase? by lazy {
        userId?.let {
            ZIMDatabase.getDatabase(ZIMDatabase.getContext(), it)
        }
    }

    private val chatConfigDao by lazy {
        database?.getChatConfigDao()
    }

    /**
     * The callback is posted only after the dao update has returned within the same block.
     */
    fun update(chartConfig: Array<out ChatConfigEntry>, callback: (() -> Unit)? = null) {
        database?.runOnDbThread {
            ZIMLogger.log("ChatConfigDaoUtil, update called chartConfig=" + Arrays.toString(chartConfig))
            chatConfigDao?.update(*chartConfig)
            callback?.let { callback ->
                runOnUiThread {
                    callback.invoke()
                }
            }
        }
    }

    fun deleteByChatIds(chatId: Array<out String>, callback: (() -> Unit)? = null) {
        database?.runOnDbThread {
            ZIMLogger.log("ChatConfigDaoUtil, delete called chatId=" + Arrays.toString(chatId))
            // Entries carrying only the chat id are enough for the dao to match rows to delete
            val chartConfigArray = chatId.map { ChatConfigEntry(it) }
            chatConfigDao?.delete(*chartConfigArray.toTypedArray())
            callback?.let { c ->
                runOnUiThread {
                    c.invoke()
                }
            }
        }
    }

    fun findByChatId(chatId: String, callback: ((ChatConfigEntry?) -> Unit)? = null) {
        database?.runOnDbThread {
            // When no row matches, the dao result is null, and that null is handed to the callback
            // as is.
            val chatConfig = chatConfigDao?.findByChatId(chatId)
            callback?.let {
                runOnUiThread {
                    ZIMLogger.log("ChatConfigDaoUtil, findByChatId called and return " + chatConfig)
                    it.invoke(chatConfig)
                }
            }
        }
    }

    fun deleteAll(callback: (() -> Unit)? = null) {
        database?.runOnDbThread {
            ZIMLogger.log("ChatConfigDaoUtil, deleteAll called")
            chatConfigDao?.deleteAll()
            callback?.let {
                runOnUiThread {
                    it.invoke()
                }
            }
        }
    }

    fun remove(chatId: String, callback: (() -> Unit)? = null) {
        database?.runOnDbThread {
            ZIMLogger.log("ChatConfigDaoUtil, remove called chatId=" + chatId)
            // Clears content and zeroes createTime on the existing row instead of deleting it.
            // When no row matches, nothing is written, but the callback still runs.
            chatConfigDao?.findByChatId(chatId)?.let {
                it.content = ""
                it.createTime = 0
                chatConfigDao?.update(it)
            }
            callback?.let {
                runOnUiThread {
                    callback.invoke()
                }
            }
        }
    }

    fun insertOrUpdate(chartConfig: Array<out ChatConfigEntry>, callback: (() -> Unit)? = null) {
        database?.runOnDbThread {
            ZIMLogger.log("ChatConfigDaoUtil, insertOrUpdate called chartConfig=" + Arrays.toString(chartConfig))
            // Goes through the dao's insert; whether matching rows are replaced depends on that
            // dao method.
            chatConfigDao?.insert(*chartConfig)
            callback?.let { c ->
                runOnUiThread {
                    c.invoke()
                }
            }
        }
    }
}
