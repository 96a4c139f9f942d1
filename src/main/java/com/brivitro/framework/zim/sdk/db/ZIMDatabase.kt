/*
 * Opens and caches one Room database per user id in the main process. It chooses between an
 * encrypted and a plain file, and converts any existing file to the chosen form before Room opens
 * it. getDatabase asks ZIMSQLCipher whether encryption is on, runs the conversion, builds the
 * database under a name from getDatabaseName, stores it in instances and queues startup work
 * through initAfterCreate. The three work queues are shared by every cached instance, and the
 * runOn helpers catch and log failures of queued tasks instead of passing them on. clearInstances
 * closes and forgets all cached databases, so the next getDatabase call opens them again.
 */
package com.brivitro.framework.zim.sdk.db

import android.content.Context
import android.text.TextUtils
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import appinfo.AppInfo
import com.brivitro.framework.zim.network.safeRun
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.bean.ZIMVoiceTextInfo
import com.brivitro.framework.zim.sdk.db.entity.ChatConfigEntry
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.OfficialInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.VoiceTextEntry
import com.brivitro.framework.zim.sdk.model.ZIMZMASLog
import dao.ChatConfigDao
import dao.ChatInfoDao
import dao.GroupInfoDao
import dao.MessageInfoDao
import dao.OfficialInfoDao
import dao.UserInfoDao
import dao.VoiceTextDao
import java.io.File
import java.util.HashMap
import utils.ProcessUtils
import ye.WorkQueueUtil

/**
 * Room compares version 25 with the file's stored user_version to decide which migrations from
 * ZIMMigrations to run.
 */
@Database(
    entities = [UserInfoEntry::class, GroupInfoEntry::class, ChatInfoEntry::class, ChatConfigEntry::class, MessageInfoEntry::class, OfficialInfoEntry::class, VoiceTextEntry::class],
    version = 25
)
abstract class ZIMDatabase : RoomDatabase() {

    companion object {

        const val DB_NAME = "zim-sdk.db"

        const val ENCRYPTED_DB_NAME = "zim-sdk-encrypted.db"

        /**
         * Keyed by user id. Every read and write happens inside synchronized(instances), which is
         * also the lock getDatabase holds while it converts and opens a file.
         */
        @Volatile
        private var instances: HashMap<String, ZIMDatabase> = HashMap()

        /**
         * 数据库操作线程
         */
        private val dbThread =
            WorkQueueUtil.create("zim-db-thread")

        /**
         * 聊天操作线程
         */
        private val chatThread =
            WorkQueueUtil.create("zim-db-chat-thread")

        /**
         * 消息操作线程
         */
        private val messageThread =
            WorkQueueUtil.create("zim-db-message-thread")

        /**
         * With external files storage, getDatabaseName already returns an absolute path, so it is
         * wrapped as is. Otherwise Context.getDatabasePath resolves the bare name into the app's
         * internal databases folder.
         */
        fun getDatabaseFile(context: Context, userId: String, encrypted: Boolean = true, createIfAbsent: Boolean = true): File {
            val dbName = getDatabaseName(context, userId, encrypted, createIfAbsent)
            return if (context.getExternalFilesDir(null) != null) {
                File(dbName)
            } else {
                context.getDatabasePath(dbName)
            }
        }

        /**
         * Example: with external dir /ext/files, user 42 and encrypted set, the result is
         * /ext/files/ZIM-SDK/42/zim-sdk-encrypted.db. Without an external dir it is only DB_NAME
         * or ENCRYPTED_DB_NAME. When createIfAbsent is set, missing folders and an empty file are
         * created inside safeRun.
         */
        fun getDatabaseName(context: Context, userId: String, encrypted: Boolean = true, createIfAbsent: Boolean = true): String {
            var dbName = if (encrypted) ENCRYPTED_DB_NAME else DB_NAME
            context.getExternalFilesDir(null)?.also { dir ->
                dbName = "$dir/ZIM-SDK/$userId/$dbName"
                if (createIfAbsent) {
                    safeRun {
                        val file = File(dbName)
                        if (!file.exists()) {
                            file.parentFile?.mkdirs()
                            file.createNewFile()
                        }
                    }
                }
            }
            return dbName
        }

        /**
         * 业务基础目录
         */
        val baseDir: String
            get() {
                return ZIMSDK.getBaseDir()
            }

        /**
         * 当前是否处于主进程
         */
        fun isMainProcess(): Boolean {
            // TextUtils.equals accepts nulls, so if both process names are null the result is
            // true.
            val mainProcess = AppInfo.getMainProcessName()
            val currentProcess = ProcessUtils.getCurrentProcessName()
            return TextUtils.equals(mainProcess, currentProcess)
        }

        /**
         * 清空内存缓存
         */
        fun clearInstances(){
            // Cached instances are closed and then dropped.
            synchronized(instances) {
                // Any caller still holding an instance it got earlier is left with a closed
                // database.
                instances.values.forEach { it.close() }
                instances.clear()
            }
        }

        /**
         * 获取全局上下文
         */
        fun getContext(): Context? {
            return ZIMSDK.getContext()
        }

        /**
         * 创建完成之后触发
         */
        fun initAfterCreate(database: ZIMDatabase){
            ZIMLogger.log("ZIMDatabase, doAfterInit called")
            // The three tasks go to three separate queues, so nothing here orders them against
            // each other or against work queued after getDatabase returns.
            database.runOnChatThread {
                database.getChatInfoDao().resetAfterInit()
            }
            database.runOnMessageThread {
                database.getMessageInfoDao().resetAfterInit()
            }
            database.runOnDbThread {
                // 更新为失败
                database.getVoiceTextDao().updateStatus(
                    ZIMVoiceTextInfo.createConvertFailure(),
                    listOf(ZIMVoiceTextInfo.createConverting())
                )
            }
        }

        fun getDatabase(context: Context?, userId: String?): ZIMDatabase? {
            // A null context or a null or empty userId yields null rather than an exception, so
            // callers must handle a missing database.
            if (context == null || userId.isNullOrEmpty()) {
                return null
            }
            // Databases are opened only in the main process. Other processes get null and a log
            // line.
            if (isMainProcess().not()) {
                ZIMZMASLog.i(msg = "[数据库操作]ZIMDatabase, post called but is not main process")
                return null
            }
            synchronized(instances) {
                var database = instances[userId]
                if (database == null) {
                    // Worked case: encryption is on, only a plain file exists, and the export
                    // fails. convertNormalToEncryptedDB deletes the partial encrypted file and
                    // returns false, so encrypted becomes false. convertEncryptedToNormalDB then
                    // finds no encrypted file and returns true, and Room opens the plain file with
                    // the default helper.
                    var encrypted = ZIMSQLCipher.isEncryptionEnabled()
                    if (encrypted) {
                        val successOfConvert = ZIMSQLCipher.convertNormalToEncryptedDB(context, userId, true)
                        ZIMLogger.log("ZIMDatabase, getDatabase called and convertNormalToEncryptedDB return $successOfConvert")
                        encrypted = successOfConvert
                    }
                    // When encryption is off, an existing encrypted file is turned back into plain
                    // form first. Its result is not checked, so Room opens the plain name either
                    // way.
                    if (!encrypted) {
                        ZIMSQLCipher.convertEncryptedToNormalDB(context, userId, true)
                    }
                    database = Room
                        .databaseBuilder(
                            context.applicationContext,
                            ZIMDatabase::class.java,
                            getDatabaseName(context, userId, encrypted, true)
                        )
                        .fallbackToDestructiveMigration()
                        .addMigrations(*ZIMMigrations.getMigrations().toTypedArray())
                        .allowMainThreadQueries()
                        .openHelperFactory(if (encrypted) ZIMSQLCipher.getSupportFactory() else null)
                        .build()
                    instances[userId] = database
                    // Runs only for a newly built instance, never for one taken from the cache.
                    initAfterCreate(database)
                }
                return database
            }
        }

    }

    abstract fun getUserInfoDao(): UserInfoDao

    abstract fun getChatConfigDao(): ChatConfigDao

    abstract fun getChatInfoDao(): ChatInfoDao

    abstract fun getGroupInfoDao(): GroupInfoDao

    abstract fun getMessageInfoDao(): MessageInfoDao

    abstract fun getOfficialInfoDao(): OfficialInfoDao

    abstract fun getVoiceTextDao(): VoiceTextDao

    /**
     * 在数据库线程执行，异常时记录日志
     */
    fun runOnDbThread(runnable: Runnable) {
        // The exception is printed and logged, not rethrown, so the caller gets no signal of
        // failure and the exception never reaches the queue itself.
        dbThread.execute {
            try {
                runnable.run()
            }catch (t: Throwable){
                t.printStackTrace()
                ZIMZMASLog.d(msg = "[数据库操作异常]ZIMDatabase, post called error=${t.message}")
            }
        }
    }

    /**
     * 在聊天线程执行，异常时记录日志
     */
    fun runOnChatThread(runnable: Runnable){
        // Chat work is queued apart from message and general work. Failures are logged with a
        // postInChat tag.
        chatThread.execute {
            try {
                runnable.run()
            }catch (t: Throwable){
                t.printStackTrace()
                ZIMZMASLog.d(msg = "[数据库操作异常]ZIMDatabase, postInChat called error=${t.message}")
            }
        }
    }

    /**
     * 在消息线程执行，异常时记录日志
     */
    fun runOnMessageThread(runnable: Runnable){
        // Same catch-and-log wrapper on the message queue, logged with a postInMessage tag.
        messageThread.execute {
            try {
                runnable.run()
            }catch (t: Throwable){
                t.printStackTrace()
                ZIMZMASLog.d(msg = "[数据库操作异常]ZIMDatabase, postInMessage called error=${t.message}")
            }
        }
    }

}
