/*
 * Turns a captured web page bitmap into a share action. onBitmapReady first checks the page URL
 * against a remotely configured list; on a match, it skips the image and opens the share page with
 * link data stored on the fragment. Otherwise, it saves the bitmap to a fixed cache file, inflates
 * the long-image layout, draws a QR code for the page link, and loads the saved file into
 * avatarImage. When that load calls back, saveAndShareLongImage lays out and captures the whole
 * layout into a new JPEG. The JPEG path is then either returned through the ShareCallback or
 * stored on the fragment together with a share key and share data before the share page opens.
 */
package com.brivitro.workbench.ui

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import java.io.File
import java.util.UUID
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.webapp.ShareContent
import com.brivitro.router.ZRouter
import com.brivitro.workbench.databinding.AcLongImgSharePicBinding
import com.brivitro.workbench.utils.AvatarLoader
import com.brivitro.workbench.utils.QrShareHelper
import com.brivitro.workbench.utils.RemoteConfigManager
import com.brivitro.workbench.utils.ScreenshotHelper
import com.brivitro.workbench.utils.UserInfoRenderer
import com.brivitro.zbox.sso.network.ApiClient
import portal.PortalOriginal
import util.DimensionUtils
import util.ImageFileUtils
import screen.ScreenUtils
import share.ShareCallback
import capture.BitmapCallback
import json.JsonParser

/**
 * A null content yields empty strings for the URL and title in the QR link, and a null callback
 * means the image is shared directly instead of having its path returned.
 */
class LongImageShareCallback(
    private val fragment: NetWorkPortalFragment,
    private val content: ShareContent?,
    private val callback: ShareCallback?
) : BitmapCallback {

    companion object {

        /**
         * 工作台 长图片分享
         * @param binding AcLongImgSharePicBinding
         * @param callback ShareCallback 不为空时回调长图的本地路径，否则直接分享
         * @param content ShareContent 分享内容
         */
        private fun NetWorkPortalFragment.saveAndShareLongImage(
            binding: AcLongImgSharePicBinding,
            callback: ShareCallback?,
            content: ShareContent?
        ) {
            // The view is never attached to a window, so it is measured and laid out here at
            // screen width with a content-wrapping height before user info is drawn and the view
            // is captured.
            val rootView = binding.root
            measureAndLayout(rootView, ScreenUtils.screenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
            val userInfoRenderer = UserInfoRenderer()
            userInfoRenderer.render(binding.userInfoView, ApiClient.getInstance().currentUser())
            // The timestamp prefix gives each capture its own file, unlike the fixed temporary
            // name in onBitmapReady; the JPEG is saved at quality 80.
            val fileName = "${System.currentTimeMillis()}long_web_share.jpg"
            val bitmap = ScreenshotHelper.captureView(binding.root)
            ImageFileUtils.save(bitmap, AvatarLoader.cacheDir(), fileName, 80)
            // With a callback, only the file path is delivered, and the fragment's share path, key
            // and data are left unchanged.
            if (callback != null) {
                callback.onResult(AvatarLoader.cacheDir() + File.separator + fileName)
            } else {
                setSharePath(AvatarLoader.cacheDir() + File.separator + fileName)
                // A new key is stored on the fragment first, so the link built next carries the
                // same key that the fragment holds.
                shareKey = "${UUID.randomUUID()}__share"
                val shareHelper = QrShareHelper
                val shareUri = shareHelper.buildUri(
                    content?.url ?: "",
                    null,
                    content?.title ?: "",
                    shareKey ?: ""
                )
                val shareData = JSONObject()
                shareData.put("title", content?.title)
                shareData.put("link", shareUri.toString())
                shareData.put("desc", content?.desc)
                shareData.put("icon", content?.icon)
                setShareData(shareData)
                ZRouter.open(PortalOriginal.config().shareUrl() + "?forwardType=select&digest=[图片]")
            }
        }
    }

    override fun onBitmapReady(refer: Bitmap?) {
        // The config value is parsed as a list of URL fragments; a null parse result is treated as
        // no match.
        val noImageUrlList = JsonParser.parseList(
            String::class.java,
            RemoteConfigManager
                .getConfig("MobilePortalConfig", "share_to_baohe_no_img_url_list", "")
        )
        val existNoImage = noImageUrlList?.any {
            content?.url?.contains(it) == true
        } ?: false
        if (existNoImage) {
            fragment.setLoading(true)
            fragment.shareKey = "${UUID.randomUUID()}__share"
            val shareHelper = QrShareHelper
            val shareUri = shareHelper.buildUri(
                content?.url ?: "",
                null,
                content?.title ?: "",
                fragment.shareKey ?: ""
            )
            val shareData = JSONObject()
            shareData.put("title", content?.title)
            shareData.put("link", shareUri.toString())
            shareData.put("desc", content?.desc)
            shareData.put("icon", content?.icon)
            fragment.setShareData(shareData)
            ZRouter.open(PortalOriginal.config().shareUrl() + "?forwardType=select&digest=[分享]")
            return
        }
        fragment.setLoading(false)
        // The fixed name means each call overwrites the previous temporary image, and this file is
        // what gets loaded into avatarImage below.
        val fileName = "temp_long_web_share.jpg"
        ImageFileUtils.save(refer, AvatarLoader.cacheDir(), fileName, 80)
        val binding = AcLongImgSharePicBinding.inflate(
            LayoutInflater.from(PortalOriginal.context)
        )
        val shareHelper = QrShareHelper
        val shareUri = shareHelper.buildUri(
            content?.url ?: "",
            null,
            content?.title ?: "",
            "${UUID.randomUUID()}__share"
        )
        // The QR size depends on the link text and is converted with DimensionUtils.toPx for the
        // view's width and height, while the encoder receives the unconverted value; the link uses
        // its own random key, which is not stored on the fragment.
        val size = shareHelper.qrSize(shareUri.toString())
        binding.qrImage.layoutParams.height = DimensionUtils.toPx(fragment.context, size.toFloat())
        binding.qrImage.layoutParams.width = DimensionUtils.toPx(fragment.context, size.toFloat())
        // bitmapEncoder() is force-unwrapped, so a null encoder throws NullPointerException before
        // any image load starts; the load's result argument is ignored, so the long image is
        // produced whenever the loader invokes the callback.
        binding.qrImage.setImageBitmap(
            PortalOriginal.bitmapEncoder()!!.encode(shareUri.toString(), size, size)
        )
        // 头像加载完成后再生成长图并分享
        AvatarLoader.loadImage(
            PortalOriginal.context,
            AvatarLoader.cacheDir() + File.separator + fileName,
            binding.avatarImage
        ) { _ ->
            fragment.saveAndShareLongImage(
                binding,
                callback,
                content
            )
        }
    }
}
