/*
 * Runs per-user reads and writes of voice-text entries against a lazily opened ZIMDatabase. Each
 * public call except findByIdsSync forwards to a private companion function, which hands an
 * internal step to the database's runOnDbThread. That step calls the VoiceTextDao, then hands any
 * callback or listener to runOnUiThread. The database and DAO are resolved once per instance. When
 * either is null, async calls do nothing and never invoke their callback.
 */
package com.brivitro.framework.zim.sdk.db.util

import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.db.ZIMDatabase
import com.brivitro.framework.zim.sdk.db.entity.VoiceTextEntry
import dao.VoiceTextDao
import java.util.ArrayList

class VoiceTextDaoUtil(val userId: String?) {
    /**
     * Opened on first access for userId. An exception from getDatabase is logged and turns into
     * null. Kotlin's lazy caches that null, so this instance never retries the open.
     */
    private val mDatabase: ZIMDatabase? by lazy {
        try {
            ZIMDatabase.getDatabase(ZIMDatabase.getContext(), userId)
        } catch (e: Exception) {
            ZIMLogger.error("VoiceTextDaoUtil, getDatabase had error")
            null
        }
    }

    /**
     * Null whenever mDatabase is null, and cached the same way. Callers reach it with ?. so a
     * missing DAO skips the query instead of throwing.
     */
    private val mVoiceTextDao: VoiceTextDao? by lazy {
        if (mDatabase == null) {
            ZIMLogger.error("VoiceTextDaoUtil, getVoiceTextDao had error")
            null
        } else {
            mDatabase!!.getVoiceTextDao()
        }
    }

    /**
     * 更新
     */
    fun update(voiceText: Array<VoiceTextEntry>, callback: (() -> Unit)? = null) {
        // Only modifies existing rows through the DAO's update; updateEntries is the variant that
        // goes through insertOrUpdate.
        updateAsync(voiceText, this, callback)
    }

    /**
     * 删除
     */
    fun delete(id: Array<String>, callback: (() -> Unit)? = null) {
        deleteAsync(id, this, callback)
    }

    /**
     * 删除所有
     */
    fun deleteAll(callback: (() -> Unit)? = null) {
        deleteAllAsync(this, callback)
    }

    /**
     * 按id查询
     */
    fun findById(id: String, listener: ((VoiceTextEntry?) -> Unit)? = null) {
        // The listener receives null both when no entry matches and when the DAO could not be
        // obtained.
        findByIdAsync(this, id, listener)
    }

    /**
     * 按id查询
     */
    fun findByIds(ids: List<String>, listener: ((List<VoiceTextEntry>) -> Unit)? = null) {
        findByIdsAsync(this, ids, listener)
    }

    /**
     * 同步按id查询
     */
    fun findByIdsSync(ids: List<String>):List<VoiceTextEntry>{
        // Runs on the calling thread, not through runOnDbThread. If the DAO is null it returns a
        // new empty ArrayList, so callers never see null.
        val list = mVoiceTextDao?.findByIds(ids) ?: ArrayList()
        ZIMLogger.info("VoiceTextDaoUtil, findByIdsSync called and return size is ${list.size}")
        return list
    }

    /**
     * 插入或更新
     */
    fun updateEntries(voiceText: Array<VoiceTextEntry>,callback: (() -> Unit)? = null) {
        insertOrUpdateAsync(voiceText, this,callback)
    }

    /**
     * These helpers take the util instance as a parameter and read its lazy fields, so each call
     * opens the database on first use at the latest.
     */
    companion object {
        private fun updateAsync(
            voiceText: Array<VoiceTextEntry>,
            voiceTextDaoUtil: VoiceTextDaoUtil,
            callback: (() -> Unit)?
        ) {
            // If the database failed to open, this safe call skips the block entirely, so the
            // callback is dropped rather than invoked.
            voiceTextDaoUtil.mDatabase?.runOnDbThread {
                updateInternal(voiceText, voiceTextDaoUtil, callback)
            }
        }

        private fun updateInternal(
            voiceText: Array<VoiceTextEntry>,
            voiceTextDaoUtil: VoiceTextDaoUtil,
            callback: (() -> Unit)?
        ) {
            ZIMLogger.info("VoiceTextDaoUtil, update called voiceText=${voiceText.contentToString()}")
            voiceTextDaoUtil.mVoiceTextDao?.update(*voiceText)
            // The callback is posted only after the DAO call returns. It also fires when mDatabase
            // exists but the DAO is null, even though nothing was written.
            callback?.let {
                runOnUiThread {
                    it.invoke()
                }
            }
        }

        private fun insertOrUpdateAsync(
            voiceText: Array<VoiceTextEntry>,
            voiceTextDaoUtil: VoiceTextDaoUtil,
            callback: (() -> Unit)?
        ) {
            voiceTextDaoUtil.mDatabase?.runOnDbThread {
                insertOrUpdateInternal(voiceText, voiceTextDaoUtil, callback)
            }
        }

        private fun insertOrUpdateInternal(
            voiceText: Array<VoiceTextEntry>,
            voiceTextDaoUtil: VoiceTextDaoUtil,
            callback: (() -> Unit)?
        ) {
            ZIMLogger.info("VoiceTextDaoUtil, insertOrUpdate called voiceText=${voiceText.contentToString()}")
            // Uses the DAO's insertOrUpdate with the same spread-array pattern as update. The
            // callback ordering below matches updateInternal.
            voiceTextDaoUtil.mVoiceTextDao?.insertOrUpdate(*voiceText)
            callback?.let {
                runOnUiThread {
                    it.invoke()
                }
            }
        }

        private fun deleteAsync(
            id: Array<String>,
            voiceTextDaoUtil: VoiceTextDaoUtil,
            callback: (() -> Unit)?
        ) {
            voiceTextDaoUtil.mDatabase?.runOnDbThread {
                deleteInternal(id, voiceTextDaoUtil, callback)
            }
        }

        private fun deleteInternal(
            id: Array<String>,
            voiceTextDaoUtil: VoiceTextDaoUtil,
            callback: (() -> Unit)?
        ) {
            ZIMLogger.info("VoiceTextDaoUtil, delete called id=${id.contentToString()}")
            // The DAO's delete takes entries, so each id is wrapped in a VoiceTextEntry built from
            // the id alone. For example, ids ["a","b"] produce two such entries.
            val list = ArrayList<VoiceTextEntry>()
            id.forEach {
                list.add(VoiceTextEntry(it))
            }
            voiceTextDaoUtil.mVoiceTextDao?.delete(*list.toTypedArray())
            callback?.let {
                runOnUiThread {
                    it.invoke()
                }
            }
        }

        private fun deleteAllAsync(voiceTextDaoUtil: VoiceTextDaoUtil, callback: (() -> Unit)?) {
            voiceTextDaoUtil.mDatabase?.runOnDbThread {
                deleteAllInternal(voiceTextDaoUtil, callback)
            }
        }

        private fun deleteAllInternal(voiceTextDaoUtil: VoiceTextDaoUtil, callback: (() -> Unit)?) {
            ZIMLogger.info("VoiceTextDaoUtil, deleteAll called")
            // Removes through the DAO's deleteAll, which takes no arguments. The callback is then
            // posted the same way as for the other writes.
            voiceTextDaoUtil.mVoiceTextDao?.deleteAll()
            callback?.let {
                runOnUiThread {
                    it.invoke()
                }
            }
        }

        private fun findByIdAsync(
            voiceTextDaoUtil: VoiceTextDaoUtil,
            id: String,
            listener: ((VoiceTextEntry?) -> Unit)?
        ) {
            voiceTextDaoUtil.mDatabase?.runOnDbThread {
                findByIdInternal(voiceTextDaoUtil, id, listener)
            }
        }

        private fun findByIdInternal(
            voiceTextDaoUtil: VoiceTextDaoUtil,
            id: String,
            listener: ((VoiceTextEntry?) -> Unit)?
        ) {
            // The query runs on the database step. The log line and the listener call then happen
            // together inside the runOnUiThread block.
            val entry = voiceTextDaoUtil.mVoiceTextDao?.findById(id)
            listener?.let {
                runOnUiThread {
                    ZIMLogger.info("VoiceTextDaoUtil, findById called and return $entry")
                    it(entry)
                }
            }
        }

        private fun findByIdsAsync(
            voiceTextDaoUtil: VoiceTextDaoUtil,
            ids: List<String>,
            listener: ((List<VoiceTextEntry>) -> Unit)?
        ) {
            voiceTextDaoUtil.mDatabase?.runOnDbThread {
                findByIdsInternal(voiceTextDaoUtil,ids,listener)
            }
        }

        private fun findByIdsInternal(
            voiceTextDaoUtil: VoiceTextDaoUtil,
            ids: List<String>,
            listener: ((List<VoiceTextEntry>) -> Unit)?
        ) {
            // Uses the same empty-list fallback as findByIdsSync, so the listener always receives
            // a non-null list.
            val list = voiceTextDaoUtil.mVoiceTextDao?.findByIds(ids) ?: ArrayList()
            listener?.let {
                runOnUiThread {
                    ZIMLogger.info("VoiceTextDaoUtil, findByIds called and return size is ${list.size}")
                    it(list)
                }
            }
        }
    }

}
