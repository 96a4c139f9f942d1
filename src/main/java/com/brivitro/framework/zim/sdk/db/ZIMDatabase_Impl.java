/*
 * Room implementation of ZIMDatabase over seven tables. createOpenHelper wires the schema delegate
 * and identity hash into the SQLite helper, and createInvalidationTracker lists the tables whose
 * writes notify observers. Each DAO getter builds its DAO once, on first use, and clearAllTables
 * empties every table in one transaction. The static methods at the end let ZIMDatabaseDelegate
 * reach protected RoomDatabase state: the callback list, the database field and the invalidation
 * tracker setup.
 */
package com.brivitro.framework.zim.sdk.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.ChatConfigDao;
import dao.ChatConfigDao_Impl;
import dao.ChatInfoDao;
import dao.ChatInfoDao_Impl;
import dao.GroupInfoDao;
import dao.GroupInfoDao_Impl;
import dao.MessageInfoDao;
import dao.MessageInfoDao_Impl;
import dao.OfficialInfoDao;
import dao.OfficialInfoDao_Impl;
import dao.UserInfoDao;
import dao.UserInfoDao_Impl;
import dao.VoiceTextDao;
import dao.VoiceTextDao_Impl;

/**
 * ZIMDatabase in the shape Room's compiler gives it (version 25, the seven tables of
 * ZIMDatabaseDelegate). Room.databaseBuilder finds it by name; the static accessors are the ones
 * ZIMDatabaseDelegate calls.
 */
public final class ZIMDatabase_Impl extends ZIMDatabase {
    /**
     * Each DAO field is volatile, so the unlocked first check in its getter sees a fully built DAO
     * published by another thread.
     */
    private volatile UserInfoDao _userInfoDao;

    private volatile ChatConfigDao _chatConfigDao;

    private volatile ChatInfoDao _chatInfoDao;

    private volatile GroupInfoDao _groupInfoDao;

    private volatile MessageInfoDao _messageInfoDao;

    private volatile OfficialInfoDao _officialInfoDao;

    private volatile VoiceTextDao _voiceTextDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // Version 25 goes to the delegate. The same hash is given as both identity and legacy
        // hash, and RoomOpenHelper compares it with the hash stored in the database file on open,
        // refusing a mismatch.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new ZIMDatabaseDelegate(this, 25), "032e700ea3123c01df8a582724912058", "032e700ea3123c01df8a582724912058");
        // File name and context come from the builder's configuration, and its factory creates the
        // helper with the Room callback above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no table has a shadow table and no view is tracked, so only the
        // seven listed tables notify observers. The names must be the actual table names,
        // offical_info as spelled, because the tracker puts triggers on them.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_info", "group_info", "chat_info", "chat_config", "message_info", "offical_info", "voice_text");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless main-thread queries were allowed on the
        // builder.
        super.assertNotMainThread();
        // Opens the database if it is not open yet.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes commit together or not at all; an exception rolls them back and
            // still runs the finally block.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `user_info`");
            _db.execSQL("DELETE FROM `group_info`");
            _db.execSQL("DELETE FROM `chat_info`");
            _db.execSQL("DELETE FROM `chat_config`");
            _db.execSQL("DELETE FROM `message_info`");
            _db.execSQL("DELETE FROM `offical_info`");
            _db.execSQL("DELETE FROM `voice_text`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint folds the write-ahead log into the main file, and VACUUM then shrinks
            // that file. VACUUM is skipped while an outer transaction is open, since SQLite cannot
            // run it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO maps to an empty list, so no type converter has to be supplied to the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(UserInfoDao.class, new ArrayList<Class<?>>());
        _typeConvertersMap.put(ChatConfigDao.class, new ArrayList<Class<?>>());
        _typeConvertersMap.put(ChatInfoDao.class, new ArrayList<Class<?>>());
        _typeConvertersMap.put(GroupInfoDao.class, new ArrayList<Class<?>>());
        _typeConvertersMap.put(MessageInfoDao.class, new ArrayList<Class<?>>());
        _typeConvertersMap.put(OfficialInfoDao.class, new ArrayList<Class<?>>());
        _typeConvertersMap.put(VoiceTextDao.class, new ArrayList<Class<?>>());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // This database declares no auto-migration specs and, in getAutoMigrations below, no
        // auto-migrations.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>(Arrays.<Migration>asList());
    }

    @Override
    public UserInfoDao getUserInfoDao() {
        // Double-checked locking: the unlocked read returns an existing DAO cheaply, and the
        // second check under the lock stops two racing threads from each building one. The getters
        // below follow the same pattern for their own DAOs.
        if (_userInfoDao != null) {
            return _userInfoDao;
        }
        synchronized (this) {
            if (_userInfoDao == null) {
                _userInfoDao = new UserInfoDao_Impl(this);
            }
            return _userInfoDao;
        }
    }

    @Override
    public ChatConfigDao getChatConfigDao() {
        if (_chatConfigDao != null) {
            return _chatConfigDao;
        }
        synchronized (this) {
            if (_chatConfigDao == null) {
                _chatConfigDao = new ChatConfigDao_Impl(this);
            }
            return _chatConfigDao;
        }
    }

    @Override
    public ChatInfoDao getChatInfoDao() {
        if (_chatInfoDao != null) {
            return _chatInfoDao;
        }
        synchronized (this) {
            if (_chatInfoDao == null) {
                _chatInfoDao = new ChatInfoDao_Impl(this);
            }
            return _chatInfoDao;
        }
    }

    @Override
    public GroupInfoDao getGroupInfoDao() {
        if (_groupInfoDao != null) {
            return _groupInfoDao;
        }
        synchronized (this) {
            if (_groupInfoDao == null) {
                _groupInfoDao = new GroupInfoDao_Impl(this);
            }
            return _groupInfoDao;
        }
    }

    @Override
    public MessageInfoDao getMessageInfoDao() {
        if (_messageInfoDao != null) {
            return _messageInfoDao;
        }
        synchronized (this) {
            if (_messageInfoDao == null) {
                _messageInfoDao = new MessageInfoDao_Impl(this);
            }
            return _messageInfoDao;
        }
    }

    @Override
    public OfficialInfoDao getOfficialInfoDao() {
        if (_officialInfoDao != null) {
            return _officialInfoDao;
        }
        synchronized (this) {
            if (_officialInfoDao == null) {
                _officialInfoDao = new OfficialInfoDao_Impl(this);
            }
            return _officialInfoDao;
        }
    }

    @Override
    public VoiceTextDao getVoiceTextDao() {
        if (_voiceTextDao != null) {
            return _voiceTextDao;
        }
        synchronized (this) {
            if (_voiceTextDao == null) {
                _voiceTextDao = new VoiceTextDao_Impl(this);
            }
            return _voiceTextDao;
        }
    }

    // Accessors ZIMDatabaseDelegate calls for the protected state of RoomDatabase.

    static List<? extends RoomDatabase.Callback> dropCallbacksToCheck(ZIMDatabase_Impl database) {
        // All nine callback accessors return the same list, mCallbacks; only their names differ,
        // so the delegate gets the same list whichever one it calls.
        return database.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> dropCallbacksToCount(ZIMDatabase_Impl database) {
        return database.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> dropCallbacksToNotify(ZIMDatabase_Impl database) {
        return database.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> createCallbacksToCheck(ZIMDatabase_Impl database) {
        return database.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> createCallbacksToCount(ZIMDatabase_Impl database) {
        return database.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> createCallbacksToNotify(ZIMDatabase_Impl database) {
        return database.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> openCallbacksToCheck(ZIMDatabase_Impl database) {
        return database.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> openCallbacksToCount(ZIMDatabase_Impl database) {
        return database.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> openCallbacksToNotify(ZIMDatabase_Impl database) {
        return database.mCallbacks;
    }

    static void setDatabase(ZIMDatabase_Impl database, SupportSQLiteDatabase db) {
        // Stores the given SQLite database in the protected mDatabase field.
        database.mDatabase = db;
    }

    static void initInvalidationTracker(ZIMDatabase_Impl database, SupportSQLiteDatabase db) {
        // Passes the given database to RoomDatabase's internal invalidation tracker setup.
        database.internalInitInvalidationTracker(db);
    }
}
