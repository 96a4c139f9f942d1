/*
 * Provides asynchronous access to one user's OfficialInfo table. Each method runs its DAO call
 * inside database.runOnDbThread, then posts the optional callback to the UI thread with
 * runOnUiThread. The database and DAO are opened lazily for userId the first time any method is
 * called. Callers get no return values: results and completion arrive only through the callbacks.
 * If the database is null, no work is scheduled and the callback never fires.
 */
package com.brivitro.framework.zim.sdk.db.util

import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.db.ZIMDatabase
import com.brivitro.framework.zim.sdk.db.entity.OfficialInfoEntry
import dao.OfficialInfoDao

/**
 * <pre>
 * @desc  OfficialInfo表相关操作类
 * </pre>
 */
class OfficialInfoDaoUtil(val userId: String?) {

    //数据库
    private val database: ZIMDatabase? by lazy { ZIMDatabase.getDatabase(ZIMDatabase.getContext(), userId) }

    //Dao
    private val officialInfoDao: OfficialInfoDao? by lazy { database?.getOfficialInfoDao() }

    /**
     * 新增或更新一个OfficialInfo实体
     *
     * @param officialInfo OfficialInfo实体
     * @param callback 数据库添加完成回调
     */
    fun insertOrUpdate(officialInfo: OfficialInfoEntry, callback: (() -> Unit)? = null) {
        // This first read of database triggers the lazy open for userId. If the open yields null,
        // the call ends silently and the callback is never invoked.
        database?.runOnDbThread {
            ZIMLogger.dbLogger("OfficialInfoDaoUtil, insertOrUpdate called officialInfo=$officialInfo")
            officialInfoDao?.insertOrUpdate(officialInfo)
            // The callback is posted to the UI thread only after the DAO call returns. It still
            // fires if officialInfoDao is null and nothing was written.
            callback?.let { callbackFun -> runOnUiThread { callbackFun() } }
        }
    }

    /**
     * 更新一个OfficialInfo实体
     *
     * @param officialInfo OfficialInfo实体
     * @param callback 数据库更新完成回调
     */
    fun update(officialInfo: OfficialInfoEntry, callback: (() -> Unit)? = null) {
        database?.runOnDbThread {
            ZIMLogger.dbLogger("OfficialInfoDaoUtil, update called officialInfo=$officialInfo")
            // The update is passed straight to the DAO. Unlike insertOrUpdate, this method itself
            // never adds a row.
            officialInfoDao?.update(officialInfo)
            callback?.let { callbackFun -> runOnUiThread { callbackFun() } }
        }
    }

    /**
     * 删除一个OfficialInfo实体
     *
     * @param officialInfo OfficialInfo实体
     * @param callback 数据库删除完成回调
     */
    fun delete(officialInfo: OfficialInfoEntry, callback: (() -> Unit)? = null) {
        database?.runOnDbThread {
            ZIMLogger.dbLogger("OfficialInfoDaoUtil, delete called officialInfo=$officialInfo")
            officialInfoDao?.delete(officialInfo)
            callback?.let { callbackFun -> runOnUiThread { callbackFun() } }
        }
    }

    /**
     * 删除所有OfficialInfo实体
     *
     * @param callback 数据库删除完成回调
     */
    fun deleteAll(callback: (() -> Unit)? = null) {
        database?.runOnDbThread {
            ZIMLogger.dbLogger("OfficialInfoDaoUtil, deleteAll called")
            // This clears every row in this user's table, because each instance is bound to the
            // database for userId.
            officialInfoDao?.deleteAll()
            callback?.let { callbackFun -> runOnUiThread { callbackFun() } }
        }
    }

    /**
     * 根据AppId查询OfficialInfo
     *
     * @param appId OfficialInfo实体ID
     * @param onResult 查询完成回调
     */
    fun findByAppId(appId: String, onResult: ((officialInfo: OfficialInfoEntry?) -> Unit)? = null) {
        database?.runOnDbThread {
            // entry is null both when no row matches appId and when the DAO could not be obtained.
            // The callback cannot tell these cases apart.
            val entry = officialInfoDao?.findByAppId(appId)
            onResult?.let { callback ->
                runOnUiThread {
                    // The log is written on the UI thread and only when onResult is given. A
                    // lookup without a callback still queries but logs nothing.
                    ZIMLogger.dbLogger("OfficialInfoDaoUtil, findByAppId called and return $entry")
                    callback.invoke(entry)
                }
            }
        }
    }

    /**
     * 根据AppId修改OfficialInfoEntry的mute状态
     *
     * @param callback 修改完成回调
     */
    fun updateMute(appId: String, mute: Boolean, callback: (() -> Unit)? = null) {
        database?.runOnDbThread {
            ZIMLogger.dbLogger("OfficialInfoDaoUtil, updateMute called appId=$appId mute=$mute")
            // This changes only the mute flag for appId, so callers do not need to load the entity
            // first.
            officialInfoDao?.updateMute(appId, mute)
            callback?.let { callbackFun -> runOnUiThread { callbackFun() } }
        }
    }

}
