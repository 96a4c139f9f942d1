/*
 * Defines and checks the on-disk layout of the messaging store's seven tables: users, groups,
 * chats, per-chat config, messages, official accounts and voice text. Room's open helper drives
 * the class through its delegate hooks. It creates every table and index on a fresh file, drops
 * them on a destructive migration, and wires the opened connection into the shared database
 * object. It compares each live table against an expected description after migrations. That
 * expected description must match the CREATE statements column for column, so any schema change
 * means editing both places and the identity hash.
 */
package com.brivitro.framework.zim.sdk.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullCheckHelper;

/**
 * Room's open helper calls this delegate during the database lifecycle. createAllTables and
 * onCreate run for a new file, onPreMigrate and onPostMigrate run around migrations, dropAllTables
 * runs on a destructive reset, onValidateSchema checks the result, and onOpen runs last. Every
 * hook first calls Exist.started(), and most then assign Exist.started from Exist.enabled, so they
 * all touch that static state on each call.
 */
public class ZIMDatabaseDelegate extends RoomOpenHelper.Delegate {

    /**
     * Owning database object; its callback lists are read by the create, drop and open hooks, and
     * it receives the live connection in onOpen.
     */
    public final ZIMDatabase_Impl database;

    /**
     * The version is passed up to RoomOpenHelper.Delegate, which compares it with the version
     * stored in the file to decide between create, migrate or plain open.
     */
    public ZIMDatabaseDelegate(final ZIMDatabase_Impl database, final int version) {
        // Must run first because Java requires the superclass constructor before any other
        // statement, including the helper calls below.
        super(version);
        if (this == null) {
            NullCheckHelper.reportNullReceiver();
        }
        Exist.started();
        // Stored last, after the helper calls, and never reassigned since the field is final.
        this.database = database;
    }

    /**
     * Builds the full schema on an empty connection: seven entity tables, two indexes on
     * message_info, and the bookkeeping table that holds the schema identity hash. Every statement
     * uses IF NOT EXISTS or INSERT OR REPLACE, so running it against a file that already has some
     * of these objects does not raise an error. Column order and constraints here must agree with
     * onValidateSchema, or the very first open fails validation.
     */
    @Override
    public void createAllTables(final SupportSQLiteDatabase _db) {
        if (this == null) {
            NullCheckHelper.reportNullReceiver();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // user_info is keyed by the text userId. Flag and time columns are INTEGER NOT NULL, so
        // inserts must always supply them, while the descriptive text columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`userId` TEXT NOT NULL, `nickName` TEXT, `trueName` TEXT, `remark` TEXT, `duty` TEXT, `avatar` TEXT, `watchword` TEXT, `workSignature` TEXT, `mobile` TEXT, `email` TEXT, `empNo` TEXT, `mute` INTEGER NOT NULL, `telephoneEnable` INTEGER NOT NULL, `voicephoneEnable` INTEGER NOT NULL, `showStation` INTEGER NOT NULL, `userCode` TEXT, `deptId` TEXT, `link` TEXT, `isCreator` INTEGER NOT NULL, `isManager` INTEGER NOT NULL, `lastestRefreshTime` INTEGER NOT NULL, `station` TEXT, `sex` TEXT, `chatEnable` INTEGER NOT NULL, `forwardMsg` INTEGER NOT NULL, `boxId` TEXT, `type` TEXT, `headPendant` TEXT, `nodeName` TEXT, `tenant` TEXT, `status` INTEGER NOT NULL, `jobNumber` TEXT, `card` TEXT, `departmentInfo` TEXT, `accountList` TEXT, `typeTag` TEXT, `pinyin` TEXT, `firstLetter` TEXT, `allfirstLetter` TEXT, PRIMARY KEY(`userId`))");
        // group_info is keyed by groupId. Counters such as numbers and maxMemberCount, and on/off
        // settings such as mute and disableChat, are NOT NULL integers, and text fields like
        // configs and configVisible may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_info` (`groupId` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `createId` TEXT, `manager` TEXT, `mute` INTEGER NOT NULL, `numbers` INTEGER NOT NULL, `groupType` INTEGER NOT NULL, `qrCodeEnabled` INTEGER NOT NULL, `postionTime` INTEGER NOT NULL, `tag` TEXT, `resourceId` TEXT, `stick` INTEGER NOT NULL, `cloudDiskEnabled` INTEGER NOT NULL, `validation` INTEGER NOT NULL, `disableMemberCallAll` INTEGER NOT NULL, `nickName` TEXT, `disableChat` INTEGER NOT NULL, `disableCallAll` INTEGER NOT NULL, `disableMemberPing` INTEGER NOT NULL, `accessType` INTEGER NOT NULL, `disableManage` INTEGER NOT NULL, `showNodeName` INTEGER NOT NULL, `fileSec` INTEGER NOT NULL, `maxMemberCount` INTEGER NOT NULL, `remark` TEXT, `groupTypeName` TEXT, `configs` TEXT, `parentGroupId` TEXT, `defaultSubgroupId` TEXT, `groupTypeTag` TEXT, `typeTag` TEXT, `configVisible` TEXT, PRIMARY KEY(`groupId`))");
        // chat_info is keyed by chatId and also requires contactId. lastReadMsgId alone carries
        // DEFAULT 0, so rows inserted without it read back 0. messageId, sendStatus and
        // messageStatus are nullable here, unlike in message_info.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_info` (`chatId` TEXT NOT NULL, `contactId` TEXT NOT NULL, `chatName` TEXT, `chatType` INTEGER NOT NULL, `avatar` TEXT, `unreadCount` INTEGER NOT NULL, `lastReadMsgId` INTEGER NOT NULL DEFAULT 0, `mute` INTEGER NOT NULL, `stick` INTEGER NOT NULL, `cancelStickTime` INTEGER NOT NULL, `tagInfo` TEXT, `watchword` TEXT, `watchwordIcon` TEXT, `messageId` INTEGER, `senderId` TEXT, `senderName` TEXT, `receiverId` TEXT, `messageType` INTEGER NOT NULL, `groupType` INTEGER NOT NULL, `content` TEXT, `sendTime` INTEGER NOT NULL, `sendStatus` INTEGER, `messageStatus` INTEGER, `extraParams` TEXT, `disableReply` INTEGER NOT NULL, `enableCloudDisk` INTEGER NOT NULL, `contactRemark` TEXT, `disableChat` INTEGER NOT NULL, `chatEnable` INTEGER NOT NULL, `forwardMsg` INTEGER NOT NULL, `accessType` INTEGER NOT NULL, `chatGroupId` TEXT, `fixedConversation` INTEGER NOT NULL, `parentGroupId` TEXT, `defaultSubgroupId` TEXT, `isDelete` INTEGER NOT NULL, `groupTypeTag` TEXT, `typeTag` TEXT, `linkUrl` TEXT, `stickTime` INTEGER NOT NULL, `displayTime` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
        // chat_config holds one row per chatId, with required chatType and createTime and optional
        // content and richTextContent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_config` (`chatId` TEXT NOT NULL, `chatType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `content` TEXT, `richTextContent` TEXT, PRIMARY KEY(`chatId`))");
        // message_info uses the integer uId as its key rather than messageId. chatId, senderId,
        // receiverId and content are all NOT NULL, so a message row cannot be stored without them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_info` (`uId` INTEGER NOT NULL, `chatId` TEXT NOT NULL, `chatType` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, `senderId` TEXT NOT NULL, `senderName` TEXT, `receiverId` TEXT NOT NULL, `messageType` INTEGER NOT NULL, `content` TEXT NOT NULL, `sendTime` INTEGER NOT NULL, `extraParams` TEXT, `sendStatus` INTEGER NOT NULL, `messageStatus` INTEGER NOT NULL, `groupId` TEXT, `parentMessageId` INTEGER NOT NULL, `conversationId` TEXT, `readCount` INTEGER, `replyCount` INTEGER, `orignText` TEXT, `channel` INTEGER NOT NULL, `senderAvatar` TEXT, `modify` INTEGER NOT NULL, `modifyDetail` TEXT, PRIMARY KEY(`uId`))");
        // The unique index makes messageId a second unique key. Inserting two rows with the same
        // messageId but different uId values fails, or replaces the older row, depending on the
        // conflict strategy of the insert.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_info_messageId` ON `message_info` (`messageId`)");
        // A non-unique index on chatId, so many messages may share one chat; it must also appear
        // in the index set checked in onValidateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_info_chatId` ON `message_info` (`chatId`)");
        // offical_info is keyed by appId and keeps the spelling "offical". The validation below
        // reads the table by this exact name, so renaming it here alone would break validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offical_info` (`appId` TEXT NOT NULL, `name` TEXT, `icon` TEXT, `resourceId` TEXT, `linkUrl` TEXT, `mute` INTEGER NOT NULL, `disableReply` INTEGER NOT NULL, `enableCloudDisk` INTEGER NOT NULL, `lastestRefreshTime` INTEGER NOT NULL, PRIMARY KEY(`appId`))");
        // voice_text maps a text id to an optional voiceText value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `voice_text` (`id` TEXT NOT NULL, `voiceText` TEXT, PRIMARY KEY(`id`))");
        // Bookkeeping table that Room reads to compare the schema identity stored in the file with
        // the one this code expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row. Re-running creation overwrites
        // the hash instead of adding a second row. The hash literal must change whenever the table
        // definitions above change.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '032e700ea3123c01df8a582724912058')");
    }

    /**
     * Removes the seven entity tables, then tells each registered callback that a destructive
     * migration happened. room_master_table is left in place, and every DROP uses IF EXISTS, so a
     * partly built file does not make this fail.
     */
    @Override
    public void dropAllTables(final SupportSQLiteDatabase _db) {
        if (this == null) {
            NullCheckHelper.reportNullReceiver();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Tables are dropped one by one and no foreign keys link them, so the order of these
        // statements does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `group_info`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_info`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_config`");
        _db.execSQL("DROP TABLE IF EXISTS `message_info`");
        _db.execSQL("DROP TABLE IF EXISTS `offical_info`");
        _db.execSQL("DROP TABLE IF EXISTS `voice_text`");
        // Callbacks are notified only when the first accessor returns a non-null value. The loop
        // then takes its size and elements from the two other accessors on the same database
        // object.
        if (ZIMDatabase_Impl.dropCallbacksToCheck(database) != null) {
            // The size is read once before the loop, and each element is cast to
            // RoomDatabase.Callback before onDestructiveMigration is called with this same
            // connection.
            for (int _i = 0, _size = ZIMDatabase_Impl.dropCallbacksToCount(database).size(); _i < _size; _i++) {
                ((RoomDatabase.Callback) ZIMDatabase_Impl.dropCallbacksToNotify(database).get(_i)).onDestructiveMigration(_db);
            }
        }
    }

    /**
     * Runs after createAllTables on a brand-new file and only forwards the connection to each
     * registered callback's onCreate. With no callback list present it does nothing beyond the
     * shared Exist calls.
     */
    @Override
    public void onCreate(final SupportSQLiteDatabase _db) {
        if (this == null) {
            NullCheckHelper.reportNullReceiver();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Uses the same null check, cached size and indexed get as the drop and open hooks, but
        // with the create-callback accessors.
        if (ZIMDatabase_Impl.createCallbacksToCheck(database) != null) {
            for (int _i = 0, _size = ZIMDatabase_Impl.createCallbacksToCount(database).size(); _i < _size; _i++) {
                ((RoomDatabase.Callback) ZIMDatabase_Impl.createCallbacksToNotify(database).get(_i)).onCreate(_db);
            }
        }
    }

    /**
     * Called each time the connection is opened, after any create or migration work. The order
     * matters: the database object receives the connection first, the invalidation tracker is set
     * up on it next, and only then do the user open callbacks run.
     */
    @Override
    public void onOpen(final SupportSQLiteDatabase _db) {
        if (this == null) {
            NullCheckHelper.reportNullReceiver();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Hands the live connection to the database object before anything else in this method
        // uses it.
        ZIMDatabase_Impl.setDatabase(database, _db);
        // Sets up change tracking on the same connection. It runs before the callbacks, so any
        // table changes a callback makes happen after tracking is in place.
        ZIMDatabase_Impl.initInvalidationTracker(database, _db);
        // The open callbacks run last, each receiving the same connection that was just stored and
        // tracked.
        if (ZIMDatabase_Impl.openCallbacksToCheck(database) != null) {
            for (int _i = 0, _size = ZIMDatabase_Impl.openCallbacksToCount(database).size(); _i < _size; _i++) {
                ((RoomDatabase.Callback) ZIMDatabase_Impl.openCallbacksToNotify(database).get(_i)).onOpen(_db);
            }
        }
    }

    /**
     * Runs before migrations are applied. It clears Room's FTS sync triggers so migration
     * statements do not run with stale triggers still attached to the tables.
     */
    @Override
    public void onPreMigrate(final SupportSQLiteDatabase _db) {
        if (this == null) {
            NullCheckHelper.reportNullReceiver();
        }
        Exist.started();
        // Library helper that drops the FTS synchronisation triggers from the connection; this
        // schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
    }

    /**
     * Runs after migrations and does no schema work of its own here; it only performs the shared
     * Exist.started() call.
     */
    @Override
    public void onPostMigrate(final SupportSQLiteDatabase _db) {
        if (this == null) {
            NullCheckHelper.reportNullReceiver();
        }
        Exist.started();
    }

    /**
     * Checks that each live table matches the expected layout, taking the tables in the same order
     * they are created. It returns on the first mismatch with a message naming the table, its
     * entity class, and the expected and found descriptions, so later tables are not checked in
     * that case. A success result is returned only when all seven tables match.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        if (this == null) {
            NullCheckHelper.reportNullReceiver();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The capacity of 39 equals the number of columns in user_info, but it is only a sizing
        // hint. Adding a column needs a matching put here and a matching column in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(39);
        // The Column arguments are name, declared type, not-null flag, primary-key position,
        // default value and origin. Position 1 marks userId as the first and only key column.
        // Position 0, as in the lines below, means the column is not part of the key.
        _columnsUserInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("trueName", new TableInfo.Column("trueName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("duty", new TableInfo.Column("duty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("watchword", new TableInfo.Column("watchword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("workSignature", new TableInfo.Column("workSignature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("empNo", new TableInfo.Column("empNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // For example, mute is "INTEGER" with not-null true, matching "INTEGER NOT NULL" in the
        // CREATE statement. If the file held it as nullable, the equality check below would fail
        // and validation would report user_info.
        _columnsUserInfo.put("mute", new TableInfo.Column("mute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("telephoneEnable", new TableInfo.Column("telephoneEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("voicephoneEnable", new TableInfo.Column("voicephoneEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("showStation", new TableInfo.Column("showStation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("userCode", new TableInfo.Column("userCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("deptId", new TableInfo.Column("deptId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("isCreator", new TableInfo.Column("isCreator", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("isManager", new TableInfo.Column("isManager", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("lastestRefreshTime", new TableInfo.Column("lastestRefreshTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("station", new TableInfo.Column("station", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("chatEnable", new TableInfo.Column("chatEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("forwardMsg", new TableInfo.Column("forwardMsg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("boxId", new TableInfo.Column("boxId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("headPendant", new TableInfo.Column("headPendant", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("nodeName", new TableInfo.Column("nodeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("tenant", new TableInfo.Column("tenant", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("jobNumber", new TableInfo.Column("jobNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("card", new TableInfo.Column("card", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("departmentInfo", new TableInfo.Column("departmentInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("accountList", new TableInfo.Column("accountList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("typeTag", new TableInfo.Column("typeTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("pinyin", new TableInfo.Column("pinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("firstLetter", new TableInfo.Column("firstLetter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("allfirstLetter", new TableInfo.Column("allfirstLetter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets state that user_info should have neither, matching its
        // CREATE statement.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        // Reads the actual columns, foreign keys and indexes of the table from the open
        // connection, so the comparison reflects what is really on disk.
        final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
        // TableInfo equality compares the table name, the column map, the foreign keys and the
        // indexes. A missing column, a changed type or a changed not-null flag all produce a
        // mismatch.
        if (!_infoUserInfo.equals(_existingUserInfo)) {
            // The failure message joins the table name, its entity class, and the expected and
            // found descriptions, so both layouts appear together in the reported error.
            return new RoomOpenHelper.ValidationResult(false, "user_info(com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry).\n"
                    + " Expected:\n" + _infoUserInfo + "\n"
                    + " Found:\n" + _existingUserInfo);
        }
        // group_info has 33 columns, with groupId as the sole primary key at position 1 and no
        // indexes or foreign keys expected.
        final HashMap<String, TableInfo.Column> _columnsGroupInfo = new HashMap<String, TableInfo.Column>(33);
        _columnsGroupInfo.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("createId", new TableInfo.Column("createId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("manager", new TableInfo.Column("manager", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("mute", new TableInfo.Column("mute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("numbers", new TableInfo.Column("numbers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("groupType", new TableInfo.Column("groupType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("qrCodeEnabled", new TableInfo.Column("qrCodeEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("postionTime", new TableInfo.Column("postionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("resourceId", new TableInfo.Column("resourceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("stick", new TableInfo.Column("stick", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("cloudDiskEnabled", new TableInfo.Column("cloudDiskEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("validation", new TableInfo.Column("validation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("disableMemberCallAll", new TableInfo.Column("disableMemberCallAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("disableChat", new TableInfo.Column("disableChat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("disableCallAll", new TableInfo.Column("disableCallAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("disableMemberPing", new TableInfo.Column("disableMemberPing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("accessType", new TableInfo.Column("accessType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("disableManage", new TableInfo.Column("disableManage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("showNodeName", new TableInfo.Column("showNodeName", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("fileSec", new TableInfo.Column("fileSec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("maxMemberCount", new TableInfo.Column("maxMemberCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("groupTypeName", new TableInfo.Column("groupTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("configs", new TableInfo.Column("configs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("parentGroupId", new TableInfo.Column("parentGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("defaultSubgroupId", new TableInfo.Column("defaultSubgroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("groupTypeTag", new TableInfo.Column("groupTypeTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("typeTag", new TableInfo.Column("typeTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupInfo.put("configVisible", new TableInfo.Column("configVisible", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupInfo = new TableInfo("group_info", _columnsGroupInfo, _foreignKeysGroupInfo, _indicesGroupInfo);
        final TableInfo _existingGroupInfo = TableInfo.read(_db, "group_info");
        if (!_infoGroupInfo.equals(_existingGroupInfo)) {
            return new RoomOpenHelper.ValidationResult(false, "group_info(com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry).\n"
                    + " Expected:\n" + _infoGroupInfo + "\n"
                    + " Found:\n" + _existingGroupInfo);
        }
        // chat_info has 41 columns. Its check follows the same pattern as the tables above, apart
        // from the one default value described below.
        final HashMap<String, TableInfo.Column> _columnsChatInfo = new HashMap<String, TableInfo.Column>(41);
        _columnsChatInfo.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // contactId is not-null with key position 0: it is required but is not part of the primary
        // key, which stays chatId alone.
        _columnsChatInfo.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("chatName", new TableInfo.Column("chatName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default value "0" must agree with DEFAULT 0 in createAllTables. A table that has
        // this column without the default would not compare equal and would fail validation.
        _columnsChatInfo.put("lastReadMsgId", new TableInfo.Column("lastReadMsgId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("mute", new TableInfo.Column("mute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("stick", new TableInfo.Column("stick", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("cancelStickTime", new TableInfo.Column("cancelStickTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("tagInfo", new TableInfo.Column("tagInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("watchword", new TableInfo.Column("watchword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("watchwordIcon", new TableInfo.Column("watchwordIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // messageId is nullable here, with not-null false, matching the plain INTEGER column in
        // chat_info, while message_info declares its messageId NOT NULL.
        _columnsChatInfo.put("messageId", new TableInfo.Column("messageId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("senderId", new TableInfo.Column("senderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("receiverId", new TableInfo.Column("receiverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("groupType", new TableInfo.Column("groupType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("sendStatus", new TableInfo.Column("sendStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("messageStatus", new TableInfo.Column("messageStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("extraParams", new TableInfo.Column("extraParams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("disableReply", new TableInfo.Column("disableReply", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("enableCloudDisk", new TableInfo.Column("enableCloudDisk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("contactRemark", new TableInfo.Column("contactRemark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("disableChat", new TableInfo.Column("disableChat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("chatEnable", new TableInfo.Column("chatEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("forwardMsg", new TableInfo.Column("forwardMsg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("accessType", new TableInfo.Column("accessType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("chatGroupId", new TableInfo.Column("chatGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("fixedConversation", new TableInfo.Column("fixedConversation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("parentGroupId", new TableInfo.Column("parentGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("defaultSubgroupId", new TableInfo.Column("defaultSubgroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("groupTypeTag", new TableInfo.Column("groupTypeTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("typeTag", new TableInfo.Column("typeTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("linkUrl", new TableInfo.Column("linkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("stickTime", new TableInfo.Column("stickTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatInfo.put("displayTime", new TableInfo.Column("displayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatInfo = new TableInfo("chat_info", _columnsChatInfo, _foreignKeysChatInfo, _indicesChatInfo);
        final TableInfo _existingChatInfo = TableInfo.read(_db, "chat_info");
        if (!_infoChatInfo.equals(_existingChatInfo)) {
            return new RoomOpenHelper.ValidationResult(false, "chat_info(com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry).\n"
                    + " Expected:\n" + _infoChatInfo + "\n"
                    + " Found:\n" + _existingChatInfo);
        }
        // chat_config expects five columns: chatId as the key, two required integers and two
        // optional text fields.
        final HashMap<String, TableInfo.Column> _columnsChatConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsChatConfig.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatConfig.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatConfig.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatConfig.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatConfig.put("richTextContent", new TableInfo.Column("richTextContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatConfig = new TableInfo("chat_config", _columnsChatConfig, _foreignKeysChatConfig, _indicesChatConfig);
        final TableInfo _existingChatConfig = TableInfo.read(_db, "chat_config");
        if (!_infoChatConfig.equals(_existingChatConfig)) {
            return new RoomOpenHelper.ValidationResult(false, "chat_config(com.brivitro.framework.zim.sdk.db.entity.ChatConfigEntry).\n"
                    + " Expected:\n" + _infoChatConfig + "\n"
                    + " Found:\n" + _existingChatConfig);
        }
        // message_info has 23 columns and, unlike the other tables, expects two indexes, so its
        // index set is sized 2.
        final HashMap<String, TableInfo.Column> _columnsMessageInfo = new HashMap<String, TableInfo.Column>(23);
        // uId is the integer primary key at position 1, while messageId below gets uniqueness only
        // through the unique index.
        _columnsMessageInfo.put("uId", new TableInfo.Column("uId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // messageId is not-null with position 0; it is unique only because of the index added
        // below, not because it is a key.
        _columnsMessageInfo.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("senderId", new TableInfo.Column("senderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("receiverId", new TableInfo.Column("receiverId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("sendTime", new TableInfo.Column("sendTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("extraParams", new TableInfo.Column("extraParams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("sendStatus", new TableInfo.Column("sendStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("messageStatus", new TableInfo.Column("messageStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("parentMessageId", new TableInfo.Column("parentMessageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("conversationId", new TableInfo.Column("conversationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("readCount", new TableInfo.Column("readCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("replyCount", new TableInfo.Column("replyCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("orignText", new TableInfo.Column("orignText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("senderAvatar", new TableInfo.Column("senderAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("modify", new TableInfo.Column("modify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageInfo.put("modifyDetail", new TableInfo.Column("modifyDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageInfo = new HashSet<TableInfo.ForeignKey>(0);
        // The expected index set must list every index created on message_info, because TableInfo
        // equality compares indexes as well as columns.
        final HashSet<TableInfo.Index> _indicesMessageInfo = new HashSet<TableInfo.Index>(2);
        // The arguments are the index name, the unique flag, the column list and the sort orders.
        // The name, unique true and ascending order on messageId must match the CREATE UNIQUE
        // INDEX statement.
        _indicesMessageInfo.add(new TableInfo.Index("index_message_info_messageId", true, Arrays.asList("messageId"), Arrays.asList("ASC")));
        // unique is false here, matching the plain CREATE INDEX on chatId; declaring it unique
        // would make validation fail against the created table.
        _indicesMessageInfo.add(new TableInfo.Index("index_message_info_chatId", false, Arrays.asList("chatId"), Arrays.asList("ASC")));
        final TableInfo _infoMessageInfo = new TableInfo("message_info", _columnsMessageInfo, _foreignKeysMessageInfo, _indicesMessageInfo);
        // Reading the live table also returns its indexes, so a missing or renamed index makes the
        // comparison above fail.
        final TableInfo _existingMessageInfo = TableInfo.read(_db, "message_info");
        if (!_infoMessageInfo.equals(_existingMessageInfo)) {
            return new RoomOpenHelper.ValidationResult(false, "message_info(com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry).\n"
                    + " Expected:\n" + _infoMessageInfo + "\n"
                    + " Found:\n" + _existingMessageInfo);
        }
        // offical_info expects nine columns with appId as the key. The table name keeps the same
        // spelling used in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsOfficalInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsOfficalInfo.put("appId", new TableInfo.Column("appId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficalInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficalInfo.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficalInfo.put("resourceId", new TableInfo.Column("resourceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficalInfo.put("linkUrl", new TableInfo.Column("linkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficalInfo.put("mute", new TableInfo.Column("mute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficalInfo.put("disableReply", new TableInfo.Column("disableReply", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficalInfo.put("enableCloudDisk", new TableInfo.Column("enableCloudDisk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfficalInfo.put("lastestRefreshTime", new TableInfo.Column("lastestRefreshTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfficalInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfficalInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfficalInfo = new TableInfo("offical_info", _columnsOfficalInfo, _foreignKeysOfficalInfo, _indicesOfficalInfo);
        final TableInfo _existingOfficalInfo = TableInfo.read(_db, "offical_info");
        if (!_infoOfficalInfo.equals(_existingOfficalInfo)) {
            return new RoomOpenHelper.ValidationResult(false, "offical_info(com.brivitro.framework.zim.sdk.db.entity.OfficialInfoEntry).\n"
                    + " Expected:\n" + _infoOfficalInfo + "\n"
                    + " Found:\n" + _existingOfficalInfo);
        }
        // voice_text expects only two columns: a required text id as the key and an optional
        // voiceText.
        final HashMap<String, TableInfo.Column> _columnsVoiceText = new HashMap<String, TableInfo.Column>(2);
        _columnsVoiceText.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceText.put("voiceText", new TableInfo.Column("voiceText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoiceText = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoiceText = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoiceText = new TableInfo("voice_text", _columnsVoiceText, _foreignKeysVoiceText, _indicesVoiceText);
        final TableInfo _existingVoiceText = TableInfo.read(_db, "voice_text");
        if (!_infoVoiceText.equals(_existingVoiceText)) {
            return new RoomOpenHelper.ValidationResult(false, "voice_text(com.brivitro.framework.zim.sdk.db.entity.VoiceTextEntry).\n"
                    + " Expected:\n" + _infoVoiceText + "\n"
                    + " Found:\n" + _existingVoiceText);
        }
        // Reached only when all seven tables passed their checks. The null message goes with the
        // valid result because there is no mismatch to report.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
