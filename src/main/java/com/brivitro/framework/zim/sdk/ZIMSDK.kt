package com.brivitro.framework.zim.sdk

import android.app.Application
import android.content.Context
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.TokenProvider
import com.brivitro.framework.zim.sdk.db.ZIMDatabase
import com.brivitro.framework.zim.sdk.manager.BaseManager
import com.brivitro.framework.zim.sdk.manager.ZIMOfficialManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * IM SDK 入口：初始化、登录用户、数据库与各管理器的访问点。
 */
object ZIMSDK {

    val instance: ZIMSDK get() = this

    private var application: Application? = null

    @Volatile
    private var token: String? = null

    /** 登录失效时通知（由接入方设置） */
    var onTokenExpired: (() -> Unit)? = null

    /** 请求渠道号 */
    val channel: Int get() = ZIMNetwork.channel.toInt()

    /** SDK 协程作用域：一个失败的任务不影响其它任务 */
    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val coreScope: CoroutineScope get() = coroutineScope

    fun getScope(): CoroutineScope = coroutineScope

    fun scope(): CoroutineScope = coroutineScope

    @JvmName("coroutineScopeOf")
    fun getCoroutineScope(): CoroutineScope = coroutineScope

    /**
     * 初始化：记下 Application，token 由 login 给出并带在每个请求的 x-im-token 中。
     */
    fun init(application: Application, testEnv: Boolean = false) {
        this.application = application
        ZIMNetwork.testEnv = testEnv
        ZIMNetwork.tokenProvider = object : TokenProvider {
            override fun getToken(): String? = token

            override fun onTokenExpired() {
                onTokenExpired?.invoke()
            }
        }
    }

    /** 登录：之后的请求以 userId 的身份发出，数据库按用户分开。 */
    fun login(userId: String, token: String?) {
        this.token = token
        ZIMNetwork.login(listOf(userId))
    }

    fun logout() {
        managers.forEach { if (it.isAttach()) it.onDestroy() }
        ZIMNetwork.logout()
        token = null
        ZIMDatabase.clearInstances()
    }

    fun getContext(): Context? = application

    /** 业务基础目录：files/ZIM-SDK/<userId> */
    fun getBaseDir(): String {
        val root = application?.filesDir ?: return ""
        return File(root, "ZIM-SDK/$currentUserId").absolutePath
    }

    // region current user
    val currentUserId: String get() = ZIMNetwork.userId

    val userId: String get() = ZIMNetwork.userId

    fun currentUserId(): String = currentUserId

    @JvmName("userIdOf")
    fun getUserId(): String = currentUserId

    fun userId(): String = currentUserId

    fun loginUserId(): String = currentUserId

    fun getMyUserId(): String = currentUserId
    // endregion

    // region managers: attached on first use after login, destroyed on logout
    private val officialManager = ZIMOfficialManager()

    private val managers: List<BaseManager> = listOf(officialManager)

    private fun <T : BaseManager> attached(manager: T): T {
        if (!manager.isAttach()) application?.let { manager.onAttach(it) }
        return manager
    }

    fun officialManager(): ZIMOfficialManager = attached(officialManager)
    // endregion

    /** 手机推送免打扰：PC 端在线且设了免打扰时，手机不再提醒新消息 */
    @Volatile
    private var pushMute = false

    fun setPushMute(mute: Boolean) {
        pushMute = mute
    }

    fun isPushMute(): Boolean = pushMute

    /** 当前用户的数据库（未登录时为 null） */
    fun database(): ZIMDatabase? = ZIMDatabase.getDatabase(application, currentUserId)
}
