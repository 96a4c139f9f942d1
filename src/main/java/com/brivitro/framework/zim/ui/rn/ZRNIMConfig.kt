/*
 * React Native module that hands app configuration to JavaScript through two blocking synchronous
 * calls, so the caller waits for the returned map instead of getting a callback. getConfig reads
 * the global config manager section by section. It copies each section into a nested map of enable
 * flags, URLs and counts, filling defaults where values are absent. It then adds the SDK's
 * single-chat filter flag, logs the result when logging is on and returns it.
 * getGroupChatSettingsConfig picks one entry of the team permission JSON by team type and converts
 * it into a bridge map.
 */
package com.brivitro.framework.zim.ui.rn

import cl.BridgeDataUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.brivitro.framework.zim.sdk.ZIMSDK
import common.ConfigManager
import logging.Logger2
import util.ActivityFinisher

/**
 * ReactNative Config配置
 */
class ZRNIMConfig(reactContext: ReactApplicationContext) : ZRNIMBase(reactContext) {
    /**
     * Name JavaScript uses to look up this module.
     */
    override fun getName(): String {
        return "ZRNIMConfig"
    }

    /**
     * The calling JavaScript thread waits until this whole map is built.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getConfig(): WritableMap {
        val params = Arguments.createMap()
        //----- labelConfig -----
        val config = ConfigManager.getConfig().getLabelConfig()
        val labels = config.getChildren()
        val labelConfig = Arguments.createMap()
        labelConfig.putBoolean("enable", config.isEnable())
        // Each label child is added only if present; a missing child leaves its key out of
        // labelConfig entirely rather than writing an empty entry.
        labels["chatSettingsLabel"]?.also { label ->
            labelConfig.putMap("chatSettingsLabel", Arguments.createMap().apply {
                putString("url", label.getUrl())
            })
        }
        labels["personalLabel"]?.also { label ->
            labelConfig.putMap("personalLabel", Arguments.createMap().apply {
                putString("url", label.getUrl())
            })
        }
        labels["addressBookLabel"]?.also { label ->
            labelConfig.putMap("addressBookLabel", Arguments.createMap().apply {
                putString("url", label.getUrl())
            })
        }
        params.putMap("labelConfig", labelConfig)

        //----- chatSettingsFileConfig -----
        val fileConfig = Arguments.createMap().apply {
            putBoolean("enable", ConfigManager.getConfig().getChatSettingsFileConfig().isEnable())
            val fileUrl = ConfigManager.getConfig().getChatSettingsFileConfig().getUrl()
            putString("url", fileUrl)
        }
        params.putMap("chatSettingsFileConfig", fileConfig)
        //----- chatSettingsQRcodeConfig -----
        val qrCodeConfig = Arguments.createMap().apply {
            // The QR code section carries only an enable flag, no url.
            putBoolean("enable", ConfigManager.getConfig().getChatSettingsQRCodeConfig().isEnable())
        }
        params.putMap("chatSettingsQRcodeConfig", qrCodeConfig)
        //----- chatSettingsRobotConfig -----
        val robotConfig = Arguments.createMap().apply {
            putBoolean("enable", ConfigManager.getConfig().getChatSettingsRobotConfig().isEnable())
            val url = ConfigManager.getConfig().getChatSettingsRobotConfig().getUrl()
            putString("url", url)
        }
        params.putMap("chatSettingsRobotConfig", robotConfig)
        //----- personalMessageConfig -----
        val messageConfig = Arguments.createMap().apply {
            putBoolean("enable", ConfigManager.getConfig().getPersonalMessageConfig().isEnable())
        }
        params.putMap("personalMessageConfig", messageConfig)
        //----- personalCallConfig -----
        val callConfig = Arguments.createMap().apply {
            putBoolean("enable", ConfigManager.getConfig().getPersonalCallConfig().isEnable())
            val url = ConfigManager.getConfig().getPersonalCallConfig().getUrl()
            putString("url", url)
        }
        params.putMap("personalCallConfig", callConfig)
        //----- pingConfig -----
        val pingConfig = Arguments.createMap().apply {
            val pingGlobalConfig = ConfigManager.getConfig().getPingConfig()
            val pingGlobalEnable = pingGlobalConfig.isEnable()
            putBoolean("enable", pingGlobalEnable)

            // 开关关闭时使用固定的页面地址
            val pingPersonalConfig =
                Arguments.createMap().apply {
                    // With the ping switch on, a missing child gives an empty url; with it off,
                    // both ping entries get the same fixed page address.
                    val url = pingGlobalConfig.getChildren()["personalPing"]?.getUrl()
                    putString(
                        "url",
                        if (pingGlobalEnable) (url ?: "") else "https://chat.example/create_ping/index.html"
                    )
                }
            putMap("personalPing", pingPersonalConfig)

            val pingGroupConfig =
                Arguments.createMap().apply {
                    val url = pingGlobalConfig.getChildren()["messageReceiveListPing"]?.getUrl()
                    putString(
                        "url",
                        if (pingGlobalEnable) (url ?: "") else "https://chat.example/create_ping/index.html"
                    )
                }
            putMap("messageReceiveListPing", pingGroupConfig)
        }
        params.putMap("pingConfig", pingConfig)
        //----- searchConfig -----
        val searchConfig = Arguments.createMap().apply {
            putBoolean("enable", ConfigManager.getConfig().getSearchConfig().isEnable())
            val url = ConfigManager.getConfig().getSearchConfig().getUrl()
            putString("url", url)
        }
        params.putMap("searchConfig", searchConfig)
        //----- groupManageConfig -----
        val groupManageConfig = Arguments.createMap().apply {
            putBoolean("enable", ConfigManager.getConfig().getGroupManageConfig().isEnable())
            val url = ConfigManager.getConfig().getGroupManageConfig().getUrl()
            // Here a null url becomes an empty string; the file, robot, call and search sections
            // pass getUrl() through unchanged.
            putString("url", url ?: "")
        }
        params.putMap("groupManageConfig", groupManageConfig)

        //----- maxMemberCountConfig -----
        val maxMemberCountMap: Map<String, Any> = ConfigManager.getConfig().getMaxMemberCountConfig()
        val maxMemberCountConfig =
            Arguments.createMap().apply {
                // Absent or non-Int values fall back: defaultMaxCount to 0, the group and ping
                // counts to defaultMaxCount. For example, {defaultMaxCount: 500} alone gives 500
                // for all three.
                val defaultMaxCount = maxMemberCountMap["defaultMaxCount"] as? Int ?: 0
                putInt("defaultMaxCount", defaultMaxCount)

                // 默认值与defaultMaxCount一致
                val groupChatMaxCount = (maxMemberCountMap["groupChatMaxCount"] as? Int ?: defaultMaxCount)
                putInt("groupChatMaxCount", groupChatMaxCount)

                // 默认值与defaultMaxCount一致
                val pingMaxCount = (maxMemberCountMap["pingMaxCount"] as? Int ?: defaultMaxCount)
                putInt("pingMaxCount", pingMaxCount)

                // 值大于0时才写入
                maxMemberCountMap["maxAddGroupMemberCount"]?.also {
                    // The source key maxAddGroupMemberCount is written as addGroupMemberMaxCount,
                    // and only when it is an Int above 0; zero, negatives and non-Int values leave
                    // the key out.
                    if ((it as? Int ?: 0) > 0) putInt("addGroupMemberMaxCount", it as Int)
                }

                maxMemberCountMap["maxAddGroupMemberAlertText"]?.also {
                    // The alert text is written only when it is a non-empty String.
                    val tipText = (it as? String) ?: ""
                    if (tipText.isNotEmpty()) putString("addGroupMemberMaxCountAlertText", tipText)
                }
            }
        params.putMap("maxMemberCountConfig", maxMemberCountConfig)

        var chatSettingsQRCodeAppName: String? = ConfigManager.getConfig().getChatSettingsQRCodeAppName()
        // A null app name from config falls back to the name from ActivityFinisher.
        if (chatSettingsQRCodeAppName == null) {
            chatSettingsQRCodeAppName = ActivityFinisher.getAppName()
        }
        params.putString("chatSettingsQRCodeAppName", chatSettingsQRCodeAppName)

        // 是否过滤单聊
        params.putBoolean("filterSingleChat", ZIMSDK.isFilterSingleChat())
        // Serialising the whole map happens only when logging is enabled.
        if (Logger2.isEnabled()) {
            Logger2.log("ZRNIMConfig, getConfig called return data=${BridgeDataUtil.toJsonString(params)}")
        }
        return params
    }

    /**
     * 获取群聊设置的配置，按 team_type 取对应的模块展示配置
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getGroupChatSettingsConfig(params: ReadableMap): WritableMap {
        // team_type defaults to 1 when absent and is used as a string key, e.g. 2 becomes "2".
        val key = BridgeDataUtil.getInt(params, "team_type", 1).toString()
        val data = ZIMSDK.getTeamManager().getTeamPermissionConfig().getJSONObject(key)
        val map = BridgeDataUtil.toWritableMap(data)
        if (Logger2.isEnabled()) {
            Logger2
                .log("ZRNIMConfig, getGroupChatSettingsConfig called params=${BridgeDataUtil.toJsonString(params)} return data=$data")
        }
        return map
    }
}
