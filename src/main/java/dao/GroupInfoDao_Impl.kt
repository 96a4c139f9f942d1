/*
 * Carries out GroupInfoDao with raw SQL on the writable database. values and read map the same
 * group_info columns: the two tag lists are stored as Gson JSON, and configVisible as fastjson
 * text. Every query runs through list, which maps each row. updateColumn is the one write that
 * takes a column name from the caller, so that name is checked against columns before it reaches
 * the SQL text.
 */
package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.alibaba.fastjson.JSON
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** GroupInfoDao 的实现（表 group_info）；标签列表与 configVisible 以 JSON 文本存储。 */
class GroupInfoDao_Impl(private val __db: RoomDatabase) : GroupInfoDao {

    private val db get() = __db.openHelper.writableDatabase

    /**
     * Keeps the element type so Gson rebuilds GroupTypeTag objects, not plain maps.
     */
    private val tagsType = object : TypeToken<List<GroupInfoEntry.GroupTypeTag>>() {}.type

    /**
     * These are the names updateColumn may set; groupId is not among them, so the key itself
     * cannot be changed that way.
     */
    private val columns = setOf(
        "name", "avatar", "createId", "manager", "mute", "numbers", "groupType", "qrCodeEnabled", "postionTime", "tag",
        "resourceId", "stick", "cloudDiskEnabled", "validation", "disableMemberCallAll", "nickName", "disableChat",
        "disableCallAll", "disableMemberPing", "accessType", "disableManage", "showNodeName", "fileSec", "maxMemberCount",
        "remark", "groupTypeName", "configs", "parentGroupId", "defaultSubgroupId", "groupTypeTag", "typeTag", "configVisible",
    )

    private fun Cursor.str(name: String): String? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getString(it) }
    private fun Cursor.int(name: String): Int = getInt(getColumnIndexOrThrow(name))
    private fun Cursor.long(name: String): Long = getLong(getColumnIndexOrThrow(name))
    private fun Cursor.bool(name: String): Boolean = int(name) != 0
    private fun Cursor.tags(name: String): List<GroupInfoEntry.GroupTypeTag>? =
        str(name)?.let { Gson().fromJson<List<GroupInfoEntry.GroupTypeTag>>(it, tagsType) }

    private fun values(e: GroupInfoEntry) = ContentValues().apply {
        put("groupId", e.groupId); put("name", e.name); put("avatar", e.avatar); put("createId", e.createId)
        put("manager", e.manager); put("mute", e.mute); put("numbers", e.numbers); put("groupType", e.groupType)
        put("qrCodeEnabled", e.qrCodeEnabled); put("postionTime", e.postionTime); put("tag", e.tag)
        put("resourceId", e.resourceId); put("stick", e.stick); put("cloudDiskEnabled", e.cloudDiskEnabled)
        put("validation", e.validation); put("disableMemberCallAll", e.disableMemberCallAll); put("nickName", e.nickName)
        put("disableChat", e.disableChat); put("disableCallAll", e.disableCallAll); put("disableMemberPing", e.disableMemberPing)
        put("accessType", e.accessType); put("disableManage", e.disableManage); put("showNodeName", e.showNodeName)
        put("fileSec", e.fileSec); put("maxMemberCount", e.maxMemberCount); put("remark", e.remark)
        put("groupTypeName", e.groupTypeName); put("configs", e.configs); put("parentGroupId", e.parentGroupId)
        put("defaultSubgroupId", e.defaultSubgroupId)
        put("groupTypeTag", e.groupTypeTag?.let { Gson().toJson(it) }); put("typeTag", e.typeTag?.let { Gson().toJson(it) })
        // configVisible is written with fastjson's toJSONString and read with JSON.parseObject, so
        // both ends use the same library, and NULL stays NULL.
        put("configVisible", e.configVisible?.toJSONString())
    }

    /**
     * groupId falls back to the empty string when its column is NULL, while other nullable text
     * stays null.
     */
    private fun read(c: Cursor) = GroupInfoEntry(
        c.str("groupId") ?: "", c.str("name"), c.str("avatar"), c.str("createId"), c.str("manager"), c.bool("mute"),
        c.int("numbers"), c.int("groupType"), c.bool("qrCodeEnabled"), c.long("postionTime"), c.str("tag"),
        c.str("resourceId"), c.bool("stick"), c.bool("cloudDiskEnabled"), c.bool("validation"),
        c.bool("disableMemberCallAll"), c.str("nickName"), c.bool("disableChat"), c.bool("disableCallAll"),
        c.bool("disableMemberPing"), c.int("accessType"), c.bool("disableManage"), c.bool("showNodeName"),
        c.bool("fileSec"), c.int("maxMemberCount"), c.str("remark"), c.str("groupTypeName"), c.str("configs"),
        c.str("parentGroupId"), c.str("defaultSubgroupId"),
    ).apply {
        groupTypeTag = c.tags("groupTypeTag")
        typeTag = c.tags("typeTag")
        configVisible = c.str("configVisible")?.let { JSON.parseObject(it) }
    }

    /**
     * Shared row walker that binds args in order, collects every row and closes the cursor through
     * use.
     */
    private fun list(sql: String, args: Array<Any?>): List<GroupInfoEntry> =
        db.query(sql, args).use { c -> ArrayList<GroupInfoEntry>().also { while (c.moveToNext()) it.add(read(c)) } }

    override fun insertOrReplace(entry: GroupInfoEntry) {
        db.insert("group_info", SQLiteDatabase.CONFLICT_REPLACE, values(entry))
    }

    /**
     * Takes the first row of the list, and returns null when nothing matches.
     */
    override fun findByGroupId(groupId: String): GroupInfoEntry? =
        list("SELECT * FROM group_info WHERE groupId = ?", arrayOf(groupId)).firstOrNull()

    /**
     * An empty id list returns an empty result without querying. Otherwise one placeholder is
     * bound per id, so three ids give IN (?,?,?) with the ids as arguments.
     */
    override fun findByGroupIds(groupIds: List<String>): List<GroupInfoEntry> =
        if (groupIds.isEmpty()) emptyList()
        else list("SELECT * FROM group_info WHERE groupId IN (${groupIds.joinToString(",") { "?" }})", groupIds.toTypedArray())

    override fun delete(groupId: String) {
        // groupId is bound as an argument, so it never becomes part of the SQL text.
        db.execSQL("DELETE FROM group_info WHERE groupId = ?", arrayOf(groupId))
    }

    override fun updateColumn(groupId: String, column: String, value: Any?) {
        // The column name is pasted into the statement rather than bound, so only names in columns
        // pass, and any other name throws IllegalArgumentException.
        require(column in columns) { "no column $column in group_info" }
        // Booleans become 1 or 0 to match how values stores them; other values, null included, are
        // bound as given.
        val v = if (value is Boolean) (if (value) 1 else 0) else value
        // Backticks quote the column name, and an unknown groupId updates no row.
        db.execSQL("UPDATE group_info SET `$column` = ? WHERE groupId = ?", arrayOf(v, groupId))
    }
}
