/*
 * Typed access to the show config that ZIMSDK caches. Each getConfig call wraps the current cache
 * in a new ShowConfig, and each getter wraps one named sub-object in a ConfigItem. A ConfigItem
 * over a missing key reports disabled, no URL and no children, so callers need no null checks.
 */
package common

import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.sdk.ZIMSDK

/**
 * IM 页面读取的展示配置（ZIMSDK 登录后取到的 show config）：每个入口一项 {enable, url, children}。
 */
object ConfigManager {

    fun getConfig(): ShowConfig = ShowConfig(ZIMSDK.configManager().cachedShowConfig())

    /** 一个入口的配置：开关、地址与子项；没配置时关闭、无地址 */
    class ConfigItem(private val json: JSONObject?) {
        // getBooleanValue gives false for a missing key, and the elvis gives false for a missing
        // object.
        fun isEnable(): Boolean = json?.getBooleanValue("enable") ?: false

        fun getUrl(): String? = json?.getString("url")

        // Each child key is wrapped recursively; when there is no "children" object the result is
        // an empty map.
        fun getChildren(): Map<String, ConfigItem> =
            json?.getJSONObject("children")?.keys?.associateWith { ConfigItem(json.getJSONObject("children").getJSONObject(it)) }
                ?: emptyMap()
    }

    class ShowConfig(private val json: JSONObject) {
        /**
         * getJSONObject returns null for an absent key, which ConfigItem handles.
         */
        private fun item(key: String) = ConfigItem(json.getJSONObject(key))

        fun getLabelConfig() = item("labelConfig")
        fun getChatSettingsFileConfig() = item("chatSettingsFileConfig")
        /**
         * The key is spelled with lowercase "code", unlike the method name, so the lookup uses
         * that exact spelling.
         */
        fun getChatSettingsQRCodeConfig() = item("chatSettingsQRcodeConfig")
        fun getChatSettingsRobotConfig() = item("chatSettingsRobotConfig")
        fun getPersonalMessageConfig() = item("personalMessageConfig")
        fun getPersonalCallConfig() = item("personalCallConfig")
        fun getPingConfig() = item("pingConfig")
        fun getSearchConfig() = item("searchConfig")
        fun getGroupManageConfig() = item("groupManageConfig")

        /** 人数上限：defaultMaxCount、groupChatMaxCount、pingMaxCount、maxAddGroupMemberCount、maxAddGroupMemberAlertText */
        fun getMaxMemberCountConfig(): Map<String, Any> = json.getJSONObject("maxMemberCountConfig") ?: emptyMap()

        /** 群二维码上显示的应用名，没配置时为 null */
        fun getChatSettingsQRCodeAppName(): String? = json.getString("chatSettingsQRCodeAppName")
    }
}
