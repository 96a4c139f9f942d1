/*
 * Single process-wide entry point. init stores the Application and installs a token provider in
 * ZIMNetwork. login sets the token, the user and the display name, then opens the socket; logout
 * tears that state down. Managers are created with the object but attach to the Application only
 * on first access through their getters, and logout destroys the attached ones, socket first.
 * Per-user data comes from ZIMDatabase keyed by currentUserId, which is read from ZIMNetwork on
 * each access. Many members are aliases that return the same instance or value.
 */
package com.brivitro.framework.zim.sdk

import android.app.Application
import android.content.Context
import appcontext.AppContextHolder
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.TokenProvider
import com.brivitro.framework.zim.sdk.db.ZIMDatabase
import com.brivitro.framework.zim.sdk.manager.BaseManager
import com.brivitro.framework.zim.core.OnOfflinedListener
import com.brivitro.framework.zim.core.ZIMWebSocketManager
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.manager.ZIMChatManager
import com.brivitro.framework.zim.sdk.manager.ZIMChatGroupManager
import com.brivitro.framework.zim.sdk.manager.ZIMCustomEmojiManager
import com.brivitro.framework.zim.sdk.manager.ZIMOSSManager
import com.brivitro.framework.zim.sdk.file.ZIMFileApi
import com.brivitro.framework.zim.sdk.manager.ZIMConfigManager
import com.brivitro.framework.zim.sdk.manager.ZIMFormManager
import com.brivitro.framework.zim.sdk.manager.ZIMGroupManager
import com.brivitro.framework.zim.sdk.manager.ZIMNetworkManager
import com.brivitro.framework.zim.sdk.manager.ZIMMessageManager
import com.brivitro.framework.zim.sdk.manager.ZIMNotificationManager
import com.brivitro.framework.zim.sdk.manager.ZIMOfficialManager
import com.brivitro.framework.zim.sdk.manager.ZIMUserManager
import com.brivitro.framework.zim.sdk.manager.ZIMPermissionManager
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import dao.ChatInfoDao
import org.json.JSONArray
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * IM SDK 入口：初始化、登录用户、数据库与各管理器的访问点。
 */
object ZIMSDK {

    val instance: ZIMSDK get() = this

    /**
     * This is null until init. Until then, attached() leaves managers unattached and getStorage
     * throws.
     */
    private var application: Application? = null

    /**
     * Volatile because the token provider reads this field when a request is sent, possibly on a
     * thread other than the one that ran login.
     */
    @Volatile
    private var token: String? = null

    /** 登录失效时通知（由接入方设置） */
    var onTokenExpired: (() -> Unit)? = null

    /** 账号在别处登录、IM 服务结束本会话时通知（由接入方在登录后注册，登出时清空） */
    val offlinedListeners = CopyOnWriteArrayList<OnOfflinedListener>()

    /** 请求渠道号 */
    val channel: Int get() = ZIMNetwork.channel.toInt()

    /** SDK 协程作用域：一个失败的任务不影响其它任务 */
    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * coreScope, getScope, scope and getCoroutineScope all return this one scope.
     */
    val coreScope: CoroutineScope get() = coroutineScope

    fun getScope(): CoroutineScope = coroutineScope

    fun scope(): CoroutineScope = coroutineScope

    /**
     * JvmName is needed because the property coroutineScope already compiles to a JVM method named
     * getCoroutineScope; Java sees this function as coroutineScopeOf.
     */
    @JvmName("coroutineScopeOf")
    fun getCoroutineScope(): CoroutineScope = coroutineScope

    /**
     * 初始化：记下 Application，token 由 login 给出并带在每个请求的 x-im-token 中。
     */
    fun init(application: Application, testEnv: Boolean = false) {
        this.application = application
        ZIMNetwork.testEnv = testEnv
        // The provider reads the token field and the onTokenExpired property at call time. Later
        // calls to login or logout, and later handler changes, therefore take effect without
        // reinstalling it.
        ZIMNetwork.tokenProvider = object : TokenProvider {
            override fun getToken(): String? = token

            override fun onTokenExpired() {
                onTokenExpired?.invoke()
            }
        }
    }

    private val config = ZIMConfig()

    /** 接入方的配置 */
    fun getConfig(): ZIMConfig = config

    /** 当前用户的显示名（发出消息的 senderName） */
    @Volatile
    private var currentName: String = ""

    /** 登录：之后的请求以 userId 的身份发出，数据库按用户分开。 */
    fun login(userId: String, token: String?, userName: String = "") {
        // The token is set first, so the provider already returns it to anything that
        // ZIMNetwork.login or the reconnect sends.
        this.token = token
        this.currentName = userName
        // An empty userId, or a null or empty token, still logs in to ZIMNetwork but skips the
        // reconnect below.
        ZIMNetwork.login(listOf(userId))
        // 登录后连上长连接，收推来的消息
        if (userId.isNotEmpty() && !token.isNullOrEmpty()) socketManager().reconnect()
    }

    fun logout() {
        // Only managers that are already attached are destroyed, in list order, so the socket goes
        // first; the rest of the teardown runs after them.
        managers.forEach { if (it.isAttach()) it.onDestroy() }
        ZIMNetwork.logout()
        token = null
        ZIMDatabase.clearInstances()
        // The display name and onTokenExpired are not reset here; the next login sets the name
        // again.
        offlinedListeners.clear()
    }

    fun getContext(): Context? = application

    /** 业务基础目录：files/ZIM-SDK/<userId> */
    fun getBaseDir(): String {
        // Returns an empty string before init. For example, with filesDir /data/x/files and user
        // u1, the result is /data/x/files/ZIM-SDK/u1.
        val root = application?.filesDir ?: return ""
        return File(root, "ZIM-SDK/$currentUserId").absolutePath
    }

    // region current user
    val currentUserId: String get() = ZIMNetwork.userId

    val userId: String get() = ZIMNetwork.userId

    fun currentUserId(): String = currentUserId

    /**
     * JvmName avoids a clash with the getter getUserId that the userId property compiles to.
     */
    @JvmName("userIdOf")
    fun getUserId(): String = currentUserId

    fun userId(): String = currentUserId

    fun loginUserId(): String = currentUserId

    fun getMyUserId(): String = currentUserId

    fun currentUserName(): String = currentName

    fun userName(): String = currentName
    // endregion

    // region managers: attached on first use after login, destroyed on logout
    private val officialManager = ZIMOfficialManager()
    private val notificationManager = ZIMNotificationManager()
    private val chatManager = ZIMChatManager()
    private val messageManager = ZIMMessageManager()
    private val networkManager = ZIMNetworkManager()
    private val socketManager = ZIMWebSocketManager()
    private val groupManagerInstance = ZIMGroupManager()
    private val formManager = ZIMFormManager()
    private val configManager = ZIMConfigManager()
    private val chatGroupManager = ZIMChatGroupManager()
    private val userManager = ZIMUserManager()
    private val permissionManager = ZIMPermissionManager()
    private val customEmojiManager = ZIMCustomEmojiManager()

    /** 退出登录时按此顺序销毁：长连接先断开 */
    private val managers: List<BaseManager> =
        listOf(socketManager, officialManager, notificationManager, chatManager, messageManager, networkManager, groupManagerInstance, formManager, configManager, chatGroupManager, userManager, permissionManager, customEmojiManager)

    /**
     * Attaches at most once, checked through isAttach. Before init, application is null and the
     * manager comes back unattached, so a later call after init attaches it.
     */
    private fun <T : BaseManager> attached(manager: T): T {
        if (!manager.isAttach()) application?.let { manager.onAttach(it) }
        return manager
    }

    fun officialManager(): ZIMOfficialManager = attached(officialManager)

    fun userManager(): ZIMUserManager = attached(userManager)

    fun permissionManager(): ZIMPermissionManager = attached(permissionManager)

    /** 当前登录用户（已拉取过时） */
    fun currentUser(): UserInfoEntry? = userManager().getUser(currentUserId)

    fun notificationManager(): ZIMNotificationManager = attached(notificationManager)

    fun notificationCenter(): ZIMNotificationManager = notificationManager()

    fun chatManager(): ZIMChatManager = attached(chatManager)

    fun messageManager(): ZIMMessageManager = attached(messageManager)

    /**
     * Null when database() is null.
     */
    fun chatInfoDao(): ChatInfoDao? = database()?.getChatInfoDao()

    fun networkManager(): ZIMNetworkManager = attached(networkManager)

    fun socketManager(): ZIMWebSocketManager = attached(socketManager)

    fun getWebSocketManager(): ZIMWebSocketManager = socketManager()

    /**
     * Created on first use. Before init, it falls back to the context from AppContextHolder.
     */
    private val zimWebModule by lazy { ZIMWebModule(application ?: AppContextHolder.getContext()) }

    /** Web pages loaded ahead for the IM screens. */
    fun getWebModule(): ZIMWebModule = zimWebModule

    /**
     * This property and both functions below return the same attached group manager.
     */
    val groupManager: ZIMGroupManager get() = attached(groupManagerInstance)

    fun groupManager(): ZIMGroupManager = groupManager

    fun formManager(): ZIMFormManager = attached(formManager)

    fun configManager(): ZIMConfigManager = attached(configManager)

    fun getTeamManager(): ZIMGroupManager = groupManager

    fun chatGroupManager(): ZIMChatGroupManager = attached(chatGroupManager)

    /**
     * Created on first use; init must have run by then, since application!! throws on null.
     */
    private val zimStorage by lazy { ZIMStorage(application!!) }

    /** 本地键值存储（各用户的键里带 userId） */
    fun getStorage(): ZIMStorage = zimStorage

    /** 是否过滤单聊（接入方在 ZIMConfig 里设置） */
    fun isFilterSingleChat(): Boolean = config.isFilterSingleChat()

    /** 显示名是否优先用昵称（接入方在 ZIMConfig 里设置） */
    fun isPriorityNickName(): Boolean = config.isPriorityNickName()
    // endregion

    // region messages
    /** 发送消息：存库（发送中）、更新会话、经 IM 服务发出；结果见 kZIMNotificationNameMessageSend… 通知 */
    fun sendMessage(body: ZIMMessageBody) {
        messageManager().sendMessage(body)
    }

    /** 发送消息，结果（null 为成功）回调给 callback */
    fun sendMessage(body: ZIMMessageBody, callback: (ZIMApiException?) -> Unit) {
        // The first callback argument is dropped; only the error reaches callback.
        messageManager().sendMessage(body) { _, e -> callback(e) }
    }

    /**
     * 逐条转发消息（每条 JSON 取 msgType 与 content 发到会话 chatId），describe 不为空时随后发一条留言文字。
     * 不支持的类型跳过。
     */
    fun sendForwardMessage(chatId: String, chatType: Int, chatName: String, messages: JSONArray, describe: String) {
        // Items are handled in array order, and entries that are not JSON objects are skipped.
        // Whenever create returns null, that item is not sent.
        for (i in 0 until messages.length()) {
            val json = messages.optJSONObject(i) ?: continue
            // For example, {"msgType":1} uses 1, {"messageType":2} uses 2, and an item with
            // neither key gives -1. A msgType that is present but not a number reads as 0 through
            // optInt.
            val type = if (json.has("msgType")) json.optInt("msgType") else json.optInt("messageType", -1)
            ZIMMessageBody.create(type, chatId, chatType, chatName, false, null, json.optString("content"))
                ?.let { sendMessage(it) }
        }
        // The describe text goes last, with type 0, after every forwarded item has been passed to
        // sendMessage.
        if (describe.isNotEmpty()) {
            ZIMMessageBody.create(0, chatId, chatType, chatName, false, null, describe)?.let { sendMessage(it) }
        }
    }
    // endregion

    /** 手机推送免打扰：PC 端在线且设了免打扰时，手机不再提醒新消息 */
    @Volatile
    private var pushMute = false

    /**
     * Only stored here; callers read it back through isPushMute.
     */
    fun setPushMute(mute: Boolean) {
        pushMute = mute
    }

    fun isPushMute(): Boolean = pushMute

    /** 群成员搜索结果里是否显示成员的群身份：树里没有打开它的设置，所以不显示 */
    fun isShowGroupIdentity(): Boolean = false

    /** 当前用户的数据库（未登录时为 null） */
    fun database(): ZIMDatabase? = ZIMDatabase.getDatabase(application, currentUserId)

    // region custom emoji
    fun getCustomEmojiManager(): ZIMCustomEmojiManager = attached(customEmojiManager)

    /**
     * Unlike the managers above, this is returned without going through attached().
     */
    private val ossManager = ZIMOSSManager()

    fun getOSSManager(): ZIMOSSManager = ossManager

    private val fileApi = ZIMFileApi()

    /** 云盘文件的预览与在线编辑 */
    fun fileApi(): ZIMFileApi = fileApi

    /**
     * Same ZIMStorage as getStorage, so the same init requirement applies.
     */
    fun getPreferences(): ZIMStorage = getStorage()
    // endregion

    private val zimApplication = ZIMApplication()

    /** 消息文件的上传与转存 */
    fun getApplication(): ZIMApplication = zimApplication
}
