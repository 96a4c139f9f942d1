package com.brivitro.zbox.module.live.api

/** Small value helpers of the live module, also used by the shell: text that is never null, and the gateway's requests. */
object LiveApiUtils {
    /** The text, or "" for none. */
    @JvmStatic
    fun toSafeString(value: String?): String = value ?: ""

    /** A log message as written to the log: "" for none. */
    @JvmStatic
    fun formatLog(msg: String?): String = msg ?: ""

    /** A flag that may be missing: only true is true. */
    @JvmStatic
    fun safeBoolean(value: Boolean?): Boolean = value == true

    /** A user id as the live room names its members ("" for none). */
    @JvmStatic
    fun formatUid(userId: String?): String = userId ?: ""

    /** The gateway's check whether the user may start a live stream linked to the IM group [groupId]. */
    @JvmStatic
    fun checkImGroupCreateLivePermission(groupId: String): LiveApiRequest =
        LiveApiRequest("live/im/group/checkCreateLivePermission", mapOf("groupId" to groupId))

    /** Values as the gateway's forms take them. */
    object converter {
        /** A switch as the gateway's flag: 1 on, 0 off or unset. */
        @JvmStatic
        fun toFlag(value: Boolean?): Int = if (value == true) 1 else 0
    }
}

/** A call to the live gateway: its path and parameters. */
data class LiveApiRequest(val path: String, val params: Map<String, Any?>)
