/*
 * Shows a share card whose QR code is built from the incoming share URL; the save and share
 * buttons invoke the first router callback named in the launching RouterRequest, then wait for a
 * WebEvent whose code equals requestCode. That event inflates a second, off-screen layout, loads
 * the event data into it, measures it at screen width with free height, renders it to a bitmap and
 * writes long_web_share.jpg into the image directory. actionType, set by the button pressed,
 * decides whether the file is inserted into the gallery or handed to a contact picker whose answer
 * returns through onSelectResult and is sent as an image message. The EventReporter registration
 * and the EventDispatcher listener are both dropped in onDestroy.
 */
package com.brivitro.workbench.ui.share

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import common.BitmapUtil
import util.DensityUtil
import display.PixelConverter
import eventbus.EventReporter
import eventbus.WebEvent
import provider.ProviderManager
import statusbar.StatusBarHelper
import tracking.TrackingHelper
import listener.SelectResultListener

import com.facebook.react.bridge.ReactContext
import com.brivitro.framework.zmas.cat.page.PageName
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.router.RouterRequest
import com.brivitro.router.ZRouter
import com.brivitro.router.annotation.Router
import com.brivitro.workbench.R
import com.brivitro.workbench.databinding.AcActivitySharePicBinding
import com.brivitro.workbench.databinding.AcLongImgSharePicBinding
import com.brivitro.workbench.utils.ACShareUtil
import com.brivitro.workbench.utils.AnalyticsReporter
import com.brivitro.workbench.utils.AvatarLoader
import com.brivitro.workbench.utils.LoadingDialogUtil
import com.brivitro.workbench.utils.ShareUriUtil
import com.brivitro.base.utils.ToastUtils
import com.brivitro.workbench.utils.UserAvatarLoader
import com.brivitro.workbench.utils.ViewBitmapUtil
import com.brivitro.zbox.sso.network.ApiClient

import java.io.File
import java.util.UUID

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@PageName(name = "page_portal_picture_share")
@Router(path = "https://h5.workbench.example/portalworkbench/share")
class ACSharePictureActivity : AppCompatActivity(), SelectResultListener {

    lateinit var binding: AcActivitySharePicBinding
    var callbackId: Long = 0
    // 触发生成长图的事件码
    private val requestCode = 666
    var shareUrl: String = ""
    var shareDescription: String = ""
    var shareIcon: String = ""
    var shareTitle: String = ""


    // 1：分享到宝盒，2：保存到相册
    var actionType = 1
    /**
     * Filled only on the share path, after the long image is written; sendForwardMessage reads it,
     * so it stays empty until then.
     */
    var imagePath = ""
    /**
     * Random per activity instance; the same key goes into both QR URIs and the share report,
     * tying the scanned link to that report.
     */
    private val shareKey = UUID.randomUUID().toString() + "__share"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setTransparent(this)
        binding = AcActivitySharePicBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventReporter.getInstance().register(this)

        binding.btnClose.setOnClickListener { onCloseClick(it) }
        binding.btnSave.setOnClickListener { onSaveClick(it) }
        binding.btnShareToBox.setOnClickListener { onTreasureBoxClick(it) }

        // Missing extras become empty strings, except the description, which falls back to default
        // text.
        shareUrl = intent?.extras?.getString("shareUrl") ?: ""
        shareDescription = intent?.extras?.getString("shareDescription") ?: "应用描述信息"
        shareIcon = intent?.extras?.getString("shareIcon") ?: ""
        shareTitle = intent?.extras?.getString("shareTitle") ?: ""

        val shareUri = ShareUriUtil.buildShareUri(shareUrl, null, shareTitle, shareKey)
        // The same size value is used as dp for the view bounds and as raw pixels for the QR
        // bitmap, so the bitmap is scaled to fit the view.
        val px = ShareUriUtil.getQrCodeSize(shareUri.toString())
        binding.ivQrCode.apply {
            layoutParams.height = DensityUtil.dp2px(px.toFloat())
            layoutParams.width = DensityUtil.dp2px(px.toFloat())
            // With no QR provider, the image is set to null and the view stays blank.
            setImageBitmap(ProviderManager.getQrCodeProvider()?.createQrCode(shareUri.toString(), px, px))
        }
        binding.tvTitle.text = "生成分享图"
        AvatarLoader.loadLocalImage(this, "${AvatarLoader.getImageDir()}${File.separator}web_share.jpg", binding.ivSharePicture)
        UserAvatarLoader().load(binding.ivAvatar, ApiClient.getInstance().getAvatarUrl())

        ProviderManager.getShareProvider()?.setCallback(SharePictureCallback(this))

    }

    override fun onSelectResult(context: ReactContext, eventName: String, params: Map<String, Any>?) {
        // Events with another name or without params are ignored and leave the listener in place.
        if (eventName != ProviderManager.getForwardConfig().getEventName() || params == null) {
            return
        }

        val isCancel = params["isCancel"] as? Boolean ?: false
        // On cancel the listener is removed and nothing is sent.
        if (isCancel) {
            EventDispatcher.removeListener(this)
            return
        }

        // contactId, chatType and chatName are required; if any is absent or of another type, the
        // method returns silently and the listener stays registered.
        val contactId = params["contactId"] as? String ?:return
        // Numbers arrive as Double and are truncated with toInt, so 2.0 becomes session type 2.
        val chatType = params["chatType"] as? Double ?:return
        val chatName = params["chatName"] as? String ?:return
        val describe = params["describe"] as? String ?: ""
        // The message is sent only when a session id is found for the contact.
        ProviderManager.getMessageProvider()?.getSessionId(contactId, chatType.toInt())?.let {
            sendForwardMessage(it, chatType.toInt(), chatName, describe)
        }
    }


    fun onSaveClick(view: View) {
        AnalyticsReporter.reportEvent("event_portal_share_picture_save")
        AnalyticsReporter.reportTagEvent(
            shareTitle, mapOf(
                "tag1" to "应用分享",
                "tag2" to "分享图片",
                "tag3" to "保存图片"
            )
        )
        // Set before the callback fires, so the later long-image step knows to save rather than
        // share.
        actionType = 2
        LoadingDialogUtil.show(this, getString(R.string.ac_save_loading))
        intent?.extras?.getParcelable<RouterRequest>("ROUTER_REQUEST_KEY").also {
            ZRouter.callBack((it?.callBackMethods ?: emptyArray<String>())[0])
        }
    }

    fun onTreasureBoxClick(view: View) {
        AnalyticsReporter.reportEvent("event_portal_share_picture_baohe")
        AnalyticsReporter.reportTagEvent(
            shareTitle, mapOf(
                "tag1" to "应用分享",
                "tag2" to "分享图片",
                "tag3" to "分享到宝盒"
            )
        )
        // 1 routes the rendered file to the contact picker in onLongImageRendered.
        actionType = 1
        LoadingDialogUtil.show(this, getString(R.string.ac_create_loading))
        intent?.extras?.getParcelable<RouterRequest>("ROUTER_REQUEST_KEY").also {
            ZRouter.callBack((it?.callBackMethods ?: emptyArray<String>())[0])
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStickyEventBus(event: WebEvent<Any>) {
        // Only code 666 is handled; every matching event inflates a fresh long-image layout.
        if (event.getCode() == requestCode) {
            val acLongImgSharePicBinding = AcLongImgSharePicBinding.inflate(layoutInflater)
            // Rebuilt from the same inputs and shareKey, so the long image carries the same QR
            // content as the on-screen card.
            val shareUri = ShareUriUtil.buildShareUri(shareUrl, null, shareTitle, shareKey)
            val pxUri = ShareUriUtil.getQrCodeSize(shareUri.toString())
            acLongImgSharePicBinding.ivQrCode.apply {
                layoutParams.height = DensityUtil.dp2px(pxUri.toFloat())
                layoutParams.width = DensityUtil.dp2px(pxUri.toFloat())
                setImageBitmap(
                    ProviderManager.getQrCodeProvider()
                        ?.createQrCode(shareUri.toString(), pxUri, pxUri)
                )
            }
            // Rendering continues only in the load callback, once the image is in place.
            AvatarLoader.loadImage(
                this, event.getData(), acLongImgSharePicBinding.ivSharePicture
            ) { cachePath ->
                onLongImageRendered(acLongImgSharePicBinding, cachePath)
            }
        }
    }

    private fun onLongImageRendered(acLongImgSharePicBinding: AcLongImgSharePicBinding, cachePath: String) {
        // Order matters: the detached view is measured and laid out before capture, otherwise it
        // has no size and the bitmap would be empty.
        LoadingDialogUtil.dismiss(this)
        val contentView = acLongImgSharePicBinding.root
        measureAndLayout(contentView, PixelConverter.getScreenWidth(), PixelConverter.getScreenHeight())
        UserAvatarLoader().load(
            acLongImgSharePicBinding.ivAvatar, ApiClient.getInstance().getAvatarUrl()
        )
        val longImage = ViewBitmapUtil.toBitmap(contentView)
        // Saved at JPEG quality 80 under a fixed name, so each render overwrites the previous long
        // image.
        BitmapUtil.saveBitmap(longImage, AvatarLoader.getImageDir(), "long_web_share.jpg", 80)
        // Rebuilt from the same directory and name passed to saveBitmap.
        val savedPath = "${AvatarLoader.getImageDir()}${File.separator}long_web_share.jpg"
        if (actionType == 1) {
            imagePath = savedPath
            // Added before the picker opens so its result reaches onSelectResult.
            EventDispatcher.addListener(this)
            ZRouter.open("${ProviderManager.getForwardConfig().getRoute()}?forwardType=select&digest=[图片]")
        } else {
            saveImageToGallery(this, savedPath)
            ToastUtils.show(getString(R.string.ac_save_success), this)
        }
    }

    private fun sendForwardMessage(
        recentContact: String, chatType: Int, chatName: String, describe: String
    ) {
        // The activity finishes only when ACShareUtil reports back; the share report is sent right
        // after the call starts.
        ACShareUtil.shareImage(imagePath, recentContact, chatType, chatName, describe, object :
            ACShareUtil.Callback {
            override fun onCallback() {
                finish()
            }
        })
        AnalyticsReporter.reportShare(shareTitle, shareKey, "share_menu")
    }


    fun onCloseClick(view: View) {
        finish()
    }


    /**
     * 保存图片到相册
     */
    fun saveImageToGallery(context: Context, filePath: String): Boolean {
        // An empty path returns false without touching MediaStore.
        if (TextUtils.isEmpty(filePath)) {
            return false
        }
        val file = File(filePath)
        // From Q on, the file must exist and insertImage copies it in; any exception returns
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!file.exists()) {
                return false
            }
            try {
                MediaStore.Images.Media.insertImage(
                    context.contentResolver, file.absolutePath, file.name, null
                )
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        } else {
            // Below Q the row points at the file path and a scan broadcast is sent; the insert
            // result is not checked, so this branch returns true.
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis().toString())
            context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            )
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.absolutePath)
                )
            )
        }
        return true
    }


    /**
     * Width is exact and height unspecified, so on a 1080-pixel-wide screen the view is laid out
     * 1080 wide and as tall as its content, which may exceed the screen height.
     */
    fun measureAndLayout(viewBitmap: View, width: Int, height: Int) {
        viewBitmap.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED)
        )
        viewBitmap.layout(0, 0, viewBitmap.measuredWidth, viewBitmap.measuredHeight)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventReporter.getInstance().unregister(this)
        // Also covers the case where the picker never answers.
        EventDispatcher.removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageResume for page-time tracking.
        TrackingHelper.onPagePause(this)
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.onPageResume(this)
    }

    /**
     * Exposes the per-instance key used in the QR URIs and share report.
     */
    fun getShareKey(): String = shareKey
}
