/*
 * Shows a chat file in an embedded Tencent smtt WebView and adds online editing and forwarding.
 * onCreate reads a JSON "content" string from saved state or intent extras, takes resourceId,
 * chatId and chatType from it, then calls loadFileInfo, which loads the file's browser preview
 * URL. startOnlineEdit asks for an edit URL and loads it in the same WebView, tracking state
 * through the editing and editOpened flags. When either flag is set, a back press runs
 * queryEditChanges, which may offer to post a markdown notice to the chat before the screen
 * closes. fileName is filled by loadFileInfo and is used for the page title and for forwarding.
 */
package com.brivitro.framework.zim.ui.chat.file

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.brivitro.framework.ui.dialog.ZTPDialog
import com.brivitro.framework.zim.network.IZIMRequestListener
import com.brivitro.framework.zim.network.ZIMCommonResponse
import com.brivitro.framework.zim.network.gzip
import com.brivitro.framework.zim.network.toIntSafely
import com.brivitro.framework.zim.network.toJSONObjectOrNull
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.network.toLongSafely
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.file.ZIMFileInfo
import com.brivitro.framework.zim.sdk.message.content.ZIMFileContent
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.ZMUIKit
import com.brivitro.framework.zim.ui.base.ZIMUIActivity
import com.brivitro.framework.zim.ui.databinding.ZimUiActivityFilePreviewBinding
import com.brivitro.router.ZRouter
import com.brivitro.router.annotation.Router
import logging.Logger
import statusbar.StatusBarHelper
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.net.URLEncoder

/**
 * Both a Router path and an ARouter route are declared, so either router can open this screen.
 */
@Router(path = "https://h5.m.zto.cn/im/preview.html")
@Route(path = "/mycloud/PreviewActivity")
class ZIMFilePreviewActivity : ZIMUIActivity() {

    /**
     * Assigned in onCreate before any click handler or request callback can touch a view.
     */
    private lateinit var mViewBinding: ZimUiActivityFilePreviewBinding

    /**
     * Filled from the "resourceId" key or, when that is empty, the "id" key; while it stays empty,
     * forwarding and the back-press change query are skipped.
     */
    private var resourceId = ""
    private var chatId = ""
    private var chatType = ""
    private var fileName = ""
    /**
     * editing is true only while requestOnlineEdit is pending; editOpened becomes true once an
     * edit URL has loaded and is never reset.
     */
    private var editing = false
    private var editOpened = false

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        with(mViewBinding.webPreview) {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true

            setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                    // 文档域名的跳转交给路由打开
                    if (url?.contains("doc.") == true || url?.contains("docx.") == true) {
                        ZRouter.open("https://com.brivitro.im.handler.WebViewHandler?backType=0&url=" + URLEncoder.encode(url, "UTF-8"))
                        finish()
                        return true
                    }
                    return super.shouldOverrideUrlLoading(webView, url)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    // The comparison ignores case; any other finished page shows fileName, which
                    // stays empty until loadFileInfo succeeds.
                    if (url.equals("https://m.example/preview.html", true)) {
                        mViewBinding.tvTitle.text = "文档预览"
                    } else {
                        mViewBinding.tvTitle.text = fileName
                    }
                }

                override fun shouldInterceptRequest(webView: WebView?, webResourceRequest: WebResourceRequest?): WebResourceResponse? {
                    webResourceRequest?.let {
                        // Matching requests get an empty HTML body while the frame is sent to the
                        // 404 page; interception can run off the main thread, so that load is
                        // posted to the UI thread.
                        if (it.url?.toString()?.contains("https://m.example/") == true) {
                            runOnUiThread { webView?.loadUrl("https://h5.example/im/404.html") }
                            return WebResourceResponse("text/html", "utf-8", ByteArrayInputStream("".toByteArray()))
                        }
                    }
                    return super.shouldInterceptRequest(webView, webResourceRequest)
                }

                override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    // Load errors are only logged, and the current page stays as it is.
                    Logger.e("onReceivedError, code=$errorCode, failingUrl=$failingUrl, description=$description")
                }
            })

            setWebChromeClient(object : WebChromeClient() {
            })
        }
    }

    @SuppressLint("SetTextI18n")
    fun loadFileInfo() {
        // The WebView client is set again on every call, including the reloads made after a failed
        // edit request.
        initWebView()
        mViewBinding.loadingView.setLoading(true, "加载中")
        ZIMSDK.fileApi().queryFileInfo(resourceId, object : IZIMRequestListener {
            override fun onSuccess(obj: Any?) {
                // The reply can arrive after the screen has started closing, so no view is touched
                // in that case.
                if (isDestroyed || isFinishing) return

                mViewBinding.loadingView.setLoading(false, "")
                val response = obj as ZIMCommonResponse
                if (response.code == "SUCCESS") {
                    val fileInfo = response.dataToObj<ZIMFileInfo?>()
                    // A SUCCESS code with no parsable data shows the 404 page and then closes the
                    // screen.
                    if (fileInfo == null) {
                        Logger.e("ZIMFilePreviewActivity, query file info is null")
                        loadUrl("https://h5.example/im/404.html")
                        finish()
                    } else {
                        loadUrl(fileInfo.previewUriBrowser)
                        fileName = fileInfo.fileName
                        mViewBinding.tvTitle.text = fileName
                        // The edit and forward buttons appear only after file info arrives, so
                        // fileName is set before forwardFile can run from the button.
                        mViewBinding.btnOnlineEdit.isVisible = true
                        mViewBinding.btnForward.isVisible = true
                    }
                } else {
                    // Any other code shows the 404 page but leaves the screen open and the buttons
                    // hidden.
                    loadUrl("https://h5.example/im/404.html")
                }
            }

            override fun onError(errorCode: Int, msg: String?) {
                if (isDestroyed || isFinishing) return

                mViewBinding.loadingView.setLoading(false, "")
                ZMUIKit.errorTips(errorCode, msg)
                finish()
            }
        })
    }

    private fun loadUrl(url: String) {
        // The WebView is made visible just before its first load.
        mViewBinding.webPreview.isVisible = true
        mViewBinding.webPreview.loadUrl(url)
    }

    fun startOnlineEdit() {
        if (editing) {
            // 编辑需排除重复点击
            return
        }
        // Set before the request so a second tap returns early; both callbacks clear it.
        editing = true
        mViewBinding.loadingView.setLoading(true, "加载中")
        ZIMSDK.fileApi().requestOnlineEdit(resourceId, object : IZIMRequestListener {
            override fun onSuccess(obj: Any?) {
                editing = false
                val response = obj as ZIMCommonResponse
                val url = response.dataToStr()?.trim('"')
                when (response.code) {
                    "SUCCESS" -> {
                        if (!url.isNullOrEmpty()) {
                            mViewBinding.loadingView.setLoading(false, "")
                            loadUrl(url)
                            // Marks that an edit page is open, so a later back press checks for
                            // changes.
                            editOpened = true
                        } else {
                            // SUCCESS without a URL falls back to showing the plain preview again.
                            loadFileInfo()
                        }
                    }

                    "FILE_NEED_UPDATE" -> {
                        // The markdown text becomes the notice body, but the dialog appears only
                        // when the data string is non-null.
                        val text = response.dataToMarkdown()
                        mViewBinding.loadingView.setLoading(false, "")
                        if (url != null) {
                            showNoticeDialog(text ?: "")
                        }
                    }

                    else -> {
                        loadFileInfo()
                        mViewBinding.loadingView.setLoading(false, "")
                        // The string code is turned into an Int through toIntSafely so the tip can
                        // use it.
                        ZMUIKit.errorTips(response.code.toIntSafely(), response.message)
                    }
                }
            }

            override fun onError(errorCode: Int, msg: String?) {
                if (isDestroyed || isFinishing) return

                // Cleared so that the user can try editing again.
                editing = false
                loadFileInfo()
                mViewBinding.loadingView.setLoading(false, "")
                ZMUIKit.errorTips(errorCode, msg)
            }
        })
    }

    fun sendFileMessage(text: String) {
        // The chat name comes from the local chat DAO; it is empty when the DAO or the record is
        // missing.
        val chatName = ZIMSDK.chatInfoDao()?.findByChatId(chatId)?.chatName ?: ""
        // chatType is stored as a string and converted here; nothing is sent if create returns
        // null.
        ZIMMessageBody.create(
                13,
                chatId,
                chatType.toIntSafely(),
                chatName,
                false,
                null,
                text
        )?.let {
            ZIMSDK.sendMessage(it)
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose a button; both buttons close the
     * screen, and only the positive one first sends the markdown to the chat.
     */
    private fun showNoticeDialog(markdownMessage: String) {
        ZTPDialog.Builder(getContext())
                .setTitle("在线文档已保存")
                .setMessage("是否发送消息通知其他人")
                .setCancelable(false)
                .setNegativeButton("不通知", ZTPDialog.OnClickListener {
                    it.dismiss()
                    finish()
                })
                .setPositiveButton("通知", ZTPDialog.OnClickListener {
                    it.dismiss()
                    sendFileMessage(markdownMessage)
                    finish()
                })
                .show()
    }

    fun forwardFile() {
        // Without a resourceId there is nothing to forward.
        if (resourceId.isEmpty()) return
        // The resource id is converted to a Long through toLongSafely and passed as the url field.
        val fileContent = ZIMFileContent(
            fileName = fileName,
            url = resourceId.toLongSafely()
        )

        // The messages parameter is a one-element JSON array holding the content JSON and a
        // message type; it is compressed with gzip, and the digest is appended after it.
        ZRouter.open(
            "https://com.brivitro.im.handler.MessageForwardHandler?forwardType=single&messages="
                    + JSONArray().apply {
                put(JSONObject().apply {
                    put("content", fileContent.toJsonString() ?: "")
                    put("messageType", 6)
                })
            }.toString().gzip() + "&digest=" + fileContent.digest()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ZimUiActivityFilePreviewBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setLightMode(this)
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.zim_ui_white))

        mViewBinding.ivBack.setOnClickListener { onBackPressed() }
        mViewBinding.btnOnlineEdit.setOnClickListener { startOnlineEdit() }
        mViewBinding.btnForward.setOnClickListener { forwardFile() }

        // Saved state wins over the intent; it holds the same "content" string, so a recreated
        // screen parses the same JSON again.
        val bundle: Bundle? = savedInstanceState ?: intent.extras

        bundle?.let {
            val content = it.getString("content")
            // A missing content string, or one that is not a JSON object, closes the screen.
            val obj = content.toJSONObjectOrNull()
            if (obj == null) {
                Logger.e("ZIMFilePreviewActivity, onCreate called but content is not Object")
                finish()
                return@let
            }

            resourceId = obj.optString("resourceId")
            if (resourceId.isEmpty()) resourceId = obj.optString("id")
            chatId = obj.optString("chatId")
            chatType = obj.optString("chatType")
            Logger.i("ZIMFilePreviewActivity, onCreate called content=$obj")

            // This is the only place where the first file query starts.
            loadFileInfo()
        }

        // Having neither extras nor saved state also closes the screen.
        if (bundle == null) {
            Logger.e("ZIMFilePreviewActivity, bundle get from intent is null")
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the original content string is saved, not the parsed fields, so a restore repeats
        // the whole load.
        outState.putString("content", intent.extras?.getString("content"))
    }

    override fun onBackPressed() {
        // A change query runs only when an edit was started or opened and all three ids are set;
        // otherwise back behaves normally.
        if ((editing || editOpened) && resourceId.isNotEmpty() && chatId.isNotEmpty() && chatType.isNotEmpty()) {
            queryEditChanges()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        mViewBinding.webPreview.apply {
            (parent as? ViewGroup)?.removeView(mViewBinding.webPreview)
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearView()
            removeAllViews()

            destroy()
        }

        super.onDestroy()
    }

    fun queryEditChanges() {
        // Asks the server whether the edit session on resourceId left changes.
        mViewBinding.loadingView.setLoading(true, "查询改动中")
        ZIMSDK.fileApi().queryEditEvent(resourceId, object : IZIMRequestListener {
            override fun onSuccess(obj: Any?) {
                val response = obj as ZIMCommonResponse
                when (response.code) {
                    "SUCCESS" -> finish()

                    "FILE_NEED_UPDATE" -> {
                        val text = response.dataToMarkdown()
                        val url = response.dataToStr()

                        mViewBinding.loadingView.setLoading(false, "")
                        if (url != null) showNoticeDialog(text ?: "")
                    }

                    else -> {
                        mViewBinding.loadingView.setLoading(false, "")
                        ZMUIKit.errorTips(response.code.toIntSafely(), response.message)
                    }
                }
            }

            override fun onError(errorCode: Int, msg: String?) {
                mViewBinding.loadingView.setLoading(false, "")
                ZMUIKit.errorTips(errorCode, msg)
            }
        })
    }
}
