/*
 * Serves as the process-wide entry point of the cloud SDK. init stores a config that the
 * application, URL, isFaceOauth and getImageServer accessors all read, so it must run before any
 * of them. The registration methods return the object itself so setup calls can be chained. File
 * managers are built lazily, and onlineDocLink imports a chat file as an online document through a
 * PUT request.
 */
package com.brivitro.cloud.core

import android.app.Application
import preview.PrewCallback
import com.brivitro.cloud.bean.CloudFileBean
import com.brivitro.cloud.core.config.ZboxCloudInitConfig
import com.brivitro.cloud.foundation.ToastUtils
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.parseJsonObject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.ZLogger
import bridge.DefaultZBoxSdkBridge
import bridge.RemovableRequestAdapter
import bridge.RequestAdapter
import bridge.RequestDispatcher
import bridge.ZBoxSdkBridge

object ZBoxCloudSDK {
    const val TAG = "ZBoxCloud"

    /**
     * Reading this before init throws UninitializedPropertyAccessException; calling init again
     * replaces it.
     */
    lateinit var initConfig: ZboxCloudInitConfig

    val application: Application
        get() = initConfig.application

    val bhBaseUrl: String
        get() = initConfig.env.bhBaseUrl

    val cloudBaseUrl: String
        get() = initConfig.env.cloudBaseUrl

    val isFaceOauth: Boolean
        get() = initConfig.faceOauth

    fun getImageServer(newServer: Boolean) =
        if (newServer) initConfig.env.imageNewServer else initConfig.env.imageOldServer

    fun init(config: ZboxCloudInitConfig): ZBoxCloudSDK {
        initConfig = config
        return this
    }

    var listener: RequestDispatcher? = null

    val paths = mutableListOf<String>()


    fun clearAll() {
        CloudValueStore.clear()
    }

    /**
     * The callback gets false when the response body is null or empty, after a toast with the
     * error message. Otherwise it gets true only if dentry.url is non-empty, and that value is
     * also written to fileBean.docUrl.
     */
    fun onlineDocLink(fileBean: CloudFileBean, targetId: String?, chatType: String?, callback: (value: Boolean) -> Unit) {
        val params = HashMap<String, Any?>()
        params["userId"] = fileBean.operator_id
        // This keeps only the part before the first underscore, so "123_456" gives "123"; a null
        // targetId sends null.
        params["chatId"] = targetId?.substringBefore("_")?.substringAfter("_")
        params["chatType"] = chatType
        params["msgId"] = fileBean.messageId
        params["name"] = fileBean.name
        params["suffix"] = fileBean.contentType
        params["resourceId"] = fileBean.id
        ZIMNetwork.put(ZIMNetwork.getImApiUrl() + "chat/docs/import", params, isAbsoluteUrl = true) { result, eBean ->
            ZLogger.log("onlineDocLink result := $result")
            if (result.isNullOrEmpty()) {
                ToastUtils.showToast(eBean?.msg, application)
                callback.invoke(false)
                return@put
            }
            val body = result.parseJsonObject()
            // A missing dentry leaves docUrl null and a missing url gives an empty string; both
            // report false.
            fileBean.docUrl = body?.optJSONObject("dentry")?.optString("url")
            callback.invoke(!fileBean.docUrl.isNullOrEmpty())
        }
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and the empty handler drops
     * uncaught exceptions.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })
    val helper = UploadHelper()

    fun registerAdapter(adapter: RequestAdapter): ZBoxCloudSDK {
        RequestAdapterRegistry.register(adapter = adapter)
        return this
    }

    fun withAdapter(adapter: ZBoxSdkBridge): ZBoxCloudSDK {
        this.adapter = adapter
        return this
    }

    /**
     * This bridge is used until withAdapter replaces it; the face-authorization manager uses its
     * userId() to build per-user store keys.
     */
    var adapter: ZBoxSdkBridge = DefaultZBoxSdkBridge()

    fun unregisterAdapter(adapter: RemovableRequestAdapter): ZBoxCloudSDK {
        RequestAdapterRegistry.unregister(adapter)
        return this
    }

    /**
     * Adding an existing path or removing an absent one does nothing, so the list holds no
     * duplicates.
     */
    fun updatePath(path: String, add: Boolean) {
        if (add) {
            if (!paths.contains(path)) {
                paths.add(path)
            }
        } else {
            if (paths.contains(path)) {
                paths.remove(path)
            }
        }
    }

    /**
     * Each manager is created once on first access, and SYNCHRONIZED makes concurrent first calls
     * share one instance.
     */
    val fileUploadManager: ZboxCloudFileUploadManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        ZboxCloudFileUploadManager()
    }

    val filePrewManager: ZboxCloudFilePrewManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        ZboxCloudFilePrewManager()
    }

    val fileDownLoadManager: ZboxCloudFileDownLoadManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        ZboxCloudFileDownLoadManager()
    }

    val provider: ZboxCloudProvider by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        ZboxCloudProvider()
    }

    /**
     * This creates filePrewManager if it does not exist yet.
     */
    fun addPrewCallback(callback: PrewCallback): ZBoxCloudSDK {
        this.filePrewManager.addCallback(callback)
        return this
    }
}
