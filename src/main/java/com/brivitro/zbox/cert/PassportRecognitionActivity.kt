/*
 * Lets the user supply a photo of the certificate named by the msg_type_text extra, then shows it
 * on screen and in the view model. The upload button either opens a camera/album popup or goes
 * straight to CertCameraActivity. Camera results come back through onActivityResult and are
 * compressed by Luban on an IO coroutine into imageDir. They then return through CompressListener
 * to showCertImage. Album picks skip compression and reach showCertImage directly.
 */
package com.brivitro.zbox.cert

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brivitro.framework.photo.PhotoCloseType
import com.brivitro.framework.photo.PhotoPicker
import com.brivitro.framework.photo.type.ImageSwitchType
import com.brivitro.framework.photo.type.MediaSelectType
import com.brivitro.framework.ui.ui.R
import com.brivitro.framework.ui.ui.databinding.ZboxSsoActivityRecognitionPassportBinding
import com.brivitro.zbox.face.id.CertCameraActivity
import com.brivitro.zbox.face.id.cert.MaskView
import com.brivitro.base.ui.BaseActivity
import com.brivitro.zbox.sso.sdk.SSOSdk

import databinding.BR

import java.io.File

import logging.Logger2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import appcontext.AppContextHolder

import popup.CustomPopup

import top.zibin.luban.Luban

/**
 * <p>
 *  护照识别页面
 * </p>
 */
class PassportRecognitionActivity : BaseActivity<ZboxSsoActivityRecognitionPassportBinding, PassportRecognitionViewModel>() {

    /**
     * 选择上传资料的popWindow
     */
    private var photoPopup: CustomPopup? = null

    /**
     * Request code for CertCameraActivity. onActivityResult ignores any result that carries a
     * different code.
     */
    private val requestCode = 103

    /**
     * Path of the image currently shown. Only showCertImage sets it, and only for a non-empty
     * path.
     */
    private var certPath = ""


    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.zbox_sso_activity_recognition_passport
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initView() {
        super.initView()
        // This certificate label fills the title, hint and prompt templates, and it also decides
        // what the upload button does.
        val msg = this.intent?.extras?.getString("msg_type_text")
        binding.titleBar.setTitle(getString(R.string.cert_type_upload_title, msg))
        binding.tvCertHint.text = getString(R.string.cert_type_upload_hint, msg)
        binding.tvPrompt.text = getString(R.string.cert_type_upload, msg)


        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.btnUpload.setOnClickListener {
            // Any label that does not contain 运单, including a null one, shows the camera/album
            // popup. Otherwise the camera opens directly with no album option.
            if (msg?.contains("运单") != true) {
                showSelectPhotoPopup()
                showPopupWindow()
            } else {
                openCamera()
            }
        }

    }

    override fun logTAG() = "PassportRecognitionActivity"


    /**
     * 图片保存目录
     */
    val imageDir: String =
        AppContextHolder.instance.getContext()?.filesDir?.absolutePath + File.separator + "image"


    /**
     * 展示选择图片的PopWindow
     */
    private fun showSelectPhotoPopup() {
        val popupView: View =
            LayoutInflater.from(this).inflate(R.layout.zbox_sso_sign_pop_select_photo, null)
        // The popup is built on the first call and reused on later calls.
        if (photoPopup == null) {
            photoPopup = CustomPopup.Builder(this)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(popupView)
                .setFocusable(true)
                .build()
        }
        popupView.findViewById<TextView>(R.id.tv_title)!!.text = binding.tvPrompt.text
        popupView.findViewById<TextView>(R.id.tv_camera)!!.setOnClickListener {
            openCamera()
        }

        popupView.findViewById<TextView>(R.id.tv_album)!!.setOnClickListener {
            openAlbum()
        }

        popupView.findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            photoPopup?.dismiss()
        }
    }
    /**
     * 展示选中的证件照
     */
    fun showCertImage(filePath: String?) {
        try {
            filePath?.let {
                // The return inside let leaves showCertImage entirely, so an empty path changes
                // neither certPath nor the displayed image.
                if (it.isEmpty()) {
                    Logger2.instance.debug(logTAG(),"filePath is null")
                    return
                }
                certPath = filePath
                // decodeFile returns null for a file it cannot decode, and that null then clears
                // both the image view and the view model bitmap.
                val bitmap = BitmapFactory.decodeFile(filePath)
                binding.ivCert.setImageBitmap(bitmap)
                viewModel.certBitmap.set(bitmap)
            }?:let {
                Logger2.instance.debug(logTAG(),"filePath is null")
            }
        } catch (e: Exception) {
            Logger2.instance.debug(logTAG(),e.toString())
        }
    }


    /**
     * 展示popupWindow
     */
    private fun showPopupWindow() {
        photoPopup?.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * 打开手机相册
     */
    private fun openAlbum() {
        // Opens a single-select photo picker that saves into imageDir with a size cap of 30 * 1024
        // * 1024 = 31,457,280 bytes. The first returned path goes to showCertImage without
        // compression.
        PhotoPicker.create(). // 获取单例
            maxCount(1). // 选择1张
            mediaType(MediaSelectType.PHOTO). // 设置默认选中PHOTO相册
            switchType(ImageSwitchType.SINGLE). // 单选
            closeType(PhotoCloseType.TEXT). // 设置菜单右上角关闭类型
            closeText("取消"). // 设置右上角关闭文本
            resultListener { photos, _ -> // 选择结果回调
                showCertImage(photos.first())

            }.
            savePath(imageDir). // 设置照片存放目录
            maxSize(30 * 1024 * 1024).
            errorListener { true }. // 设置自定义处理错误回调
            start(this);
    }


    /**
     * 跳转相机页面
     */
    private fun openCamera() {
        val intent = Intent(this, CertCameraActivity::class.java)
        // Passes the passport mask type under the maskType key so that CertCameraActivity can read
        // it.
        intent.putExtra("maskType", MaskView.MASK_TYPE_PASSPORT)
        startActivityForResult(intent, requestCode)
    }

    /**
     * 拿到图片的路径并进行压缩
     */
    private fun compressImage(path: String) {
        // Makes sure imageDir exists before Luban writes into it. mkdirs also creates any missing
        // parent directories.
        File(imageDir).let {
            if (!it.exists()) { it.mkdirs() }
        }
        // Runs the compression on the SDK scope with Dispatchers.IO so the file work stays off the
        // main thread.
        SSOSdk.instance.getScope().launch(Dispatchers.IO) {
            Luban.with(this@PassportRecognitionActivity)
                .load(path)    //要压缩的图片路径
                .setTargetDir(imageDir)                //图片缓存目录
                .setCompressListener(CompressListener(this@PassportRecognitionActivity)) //压缩图片回调监听
                .launch()           //启动压缩
        }



    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled captures, other request codes and missing data all return early and leave the
        // current image unchanged.
        if (data == null || requestCode != this.requestCode || resultCode != Activity.RESULT_OK) {
            return
        }

        // If CERT_PATH_EXTRA is missing, the path falls back to an empty string, which is still
        // passed to compressImage.
        val filePath = data.getStringExtra(CertCameraActivity.CERT_PATH_EXTRA)?:""
        compressImage(filePath)
    }
}
