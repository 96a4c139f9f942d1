/*
 * Holds the process-wide encryption switch and passphrase, and uses SQLCipher to move one user's
 * database between plain and encrypted files. ZIMDatabase.getDatabase reads both values when it
 * opens a user's database, so setEnableEncrypted and setKey only affect instances opened after
 * they are called. Both conversions attach the target file and export all schema and data into it
 * with sqlcipher_export. They then copy the user_version across, and delete the source on success
 * or the half-written target on failure.
 */
package com.brivitro.framework.zim.sdk.db

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.brivitro.framework.zim.network.safeRun
import com.brivitro.framework.zim.sdk.ZIMLogger
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import ye.FileUtils2

object ZIMSQLCipher {

    /**
     * Read through isEncryptionEnabled. Encryption is on unless setEnableEncrypted turns it off.
     */
    private var enableEncrypted: Boolean = true

    /**
     * 数据库加密的key
     */
    private var key: String = "<DB_ENCRYPTION_KEY>"

    fun setEnableEncrypted(value: Boolean) {
        enableEncrypted = value
        ZIMLogger.log("ZIMSQLCipher, setEnableEncrypted called and value=$value")
    }

    fun setKey(value: String) {
        key = value
        ZIMLogger.log("ZIMSQLCipher, setKey called")
    }

    fun isEncryptionEnabled(): Boolean {
        return enableEncrypted
    }

    fun getKey(): String {
        return key
    }

    fun getSupportFactory(): SupportSQLiteOpenHelper.Factory {
        // SQLiteDatabase.getBytes turns the passphrase characters into the byte form
        // SupportFactory takes. Each call makes a new factory.
        val bytes = SQLiteDatabase.getBytes(key.toCharArray())
        return SupportFactory(bytes)
    }

    fun convertEncryptedToNormalDB(context: Context, userId: String, deleteEncryptedFile: Boolean = true): Boolean {
        val encryptedDb = ZIMDatabase.getDatabaseFile(context, userId, true, false)
        // Returns true without doing anything when there is no encrypted file, or when a plain
        // file already exists. In the second case the encrypted file is kept and the plain one is
        // used.
        if (encryptedDb.exists().not()) {
            return true
        }
        val plainDb = ZIMDatabase.getDatabaseFile(context, userId, false, false)
        if (plainDb.exists()) {
            return true
        }
        var database: SQLiteDatabase? = null
        try {
            SQLiteDatabase.loadLibs(context)
            // The empty target is created before the ATTACH. Single quotes in the path are doubled
            // so the path stays a valid SQL string literal.
            plainDb.createNewFile()
            database = SQLiteDatabase.openDatabase(encryptedDb.absolutePath, key, null, SQLiteDatabase.OPEN_READWRITE)
            // An empty KEY attaches the target without encryption, so the export writes plain
            // pages.
            database.rawExecSQL("ATTACH DATABASE '${plainDb.absolutePath.replace("'", "''")}' AS plaintext KEY ''")
            database.rawExecSQL("SELECT sqlcipher_export('plaintext')")
            database.rawExecSQL("DETACH DATABASE plaintext")
            // sqlcipher_export does not copy the user_version header, so it is read here and
            // written to the new file. Without it, Room would see version 0 and could fall back to
            // a destructive migration.
            val version = database.version
            database.close()
            val nDb = SQLiteDatabase.openDatabase(plainDb.absolutePath, "", null, SQLiteDatabase.OPEN_READWRITE)
            nDb.version = version
            nDb.close()
            if (deleteEncryptedFile) {
                FileUtils2.delete(encryptedDb)
            }
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
            // Closes the source if it is still open and removes the partial target, so the
            // target's absence lets a later call try again.
            database?.takeIf { it.isOpen }?.close()
            FileUtils2.delete(plainDb)
            return false
        }
    }

    fun convertNormalToEncryptedDB(context: Context, userId: String, deleteNormalFile: Boolean = true): Boolean {
        // Loads the native libraries before the existence checks, whereas the other conversion
        // loads them inside its try block.
        safeRun {
            SQLiteDatabase.loadLibs(context)
        }
        val plainDb = ZIMDatabase.getDatabaseFile(context, userId, false, false)
        if (plainDb.exists().not()) {
            return true
        }
        val encryptedDb = ZIMDatabase.getDatabaseFile(context, userId, true, false)
        if (encryptedDb.exists()) {
            return true
        }
        var database: SQLiteDatabase? = null
        try {
            encryptedDb.createNewFile()
            database = SQLiteDatabase.openDatabase(plainDb.absolutePath, "", null, SQLiteDatabase.OPEN_READWRITE)
            // The key is quoted the same way as the path, so a quote in it does not end the
            // literal. The export then writes pages encrypted with that key.
            database.rawExecSQL("ATTACH DATABASE '${encryptedDb.absolutePath.replace("'", "''")}' AS encrypted KEY '${key.replace("'", "''")}'")
            database.rawExecSQL("SELECT sqlcipher_export('encrypted')")
            database.rawExecSQL("DETACH DATABASE encrypted")
            val version = database.version
            database.close()
            // Reopened with the same key only to store the copied user_version.
            val nDb = SQLiteDatabase.openDatabase(encryptedDb.absolutePath, key, null, SQLiteDatabase.OPEN_READWRITE)
            nDb.version = version
            nDb.close()
            if (deleteNormalFile) {
                FileUtils2.delete(plainDb)
            }
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
            database?.takeIf { it.isOpen }?.close()
            FileUtils2.delete(encryptedDb)
            return false
        }
    }

}
