/*
 * Lets the user supply photos of both sides of an identity card, from a camera screen or the photo
 * album, then compresses each picture and hands it to the view model before the recognition
 * request is submitted. Tapping a card side stores that side in the side field and opens a bottom
 * popup. The camera path returns through onActivityResult carrying its own mask type, while the
 * album path uses the stored side. Both paths meet in compressImage, which shows a preview and
 * calls submitImage on the main thread. A successful submission routes to a result page, and a
 * failure is turned into a dialog chosen by login state and server error code.
 */
package com.brivitro.zbox.account

import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import appcontext.AppContextHolder
import callback.ApiCallback
import callbacks.FaceCallback
import com.brivitro.framework.photo.PhotoCloseType
import com.brivitro.framework.photo.PhotoPicker
import com.brivitro.framework.photo.type.ImageSwitchType
import com.brivitro.framework.photo.type.MediaSelectType
import com.brivitro.framework.ui.ui.R
import com.brivitro.framework.ui.ui.databinding.ZboxSsoActivityRecognitionIdBinding
import com.brivitro.router.ZRouter
import com.brivitro.router.annotation.Router
import com.brivitro.zbox.face.id.CertCameraActivity
import com.brivitro.zbox.face.id.cert.MaskView
import com.brivitro.base.ui.BaseActivity
import com.brivitro.zbox.old.vm.IDRecognitionViewModel
import com.brivitro.zbox.sso.exception.ApiException
import com.brivitro.zbox.sso.sdk.SSOSdk
import databinding.BR
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import popup.CustomPopup
import style.PageStyler
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 身份识别
 */
@Router(path = "https://sso.brivitro.com/sdk/id/recognition/index.html")
class IDRecognitionActivity :
    BaseActivity<ZboxSsoActivityRecognitionIdBinding, IDRecognitionViewModel>() {
    //上传图片逻辑
    val imageDir: String =
        AppContextHolder.getContext()?.filesDir?.absolutePath + File.separator + "image"

    /**
     * Both camera launches pass this request code, and onActivityResult accepts only results that
     * carry it.
     */
    val requestCode = 102

    /**
     * The popup and its inflated view are built once by setupPopup and then reused for both card
     * sides.
     */
    private var popupWindow: CustomPopup? = null
    private var popupView: View? = null
    private var titleView: TextView? = null
    /**
     * Holds the card side chosen last, as a front or back mask type. Album picks are tagged with
     * it, and the popup's camera button reads it at click time to pick the front or back camera.
     */
    private var side: Int = 0

    override fun logTAG() = "IDRecognitionActivity"
    override fun initContentView(savedInstanceState: Bundle?) =
        R.layout.zbox_sso_activity_recognition_id

    override fun initVariableId() = BR.viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PageStyler.applyWindowStyle(this)
        PageStyler.applyStatusBarStyle(this)
    }

    override fun initView() {
        super.initView()

        // Both card areas open the same popup and differ only in the side they pass.
        binding.layoutFront.setOnClickListener { showSidePicker(MaskView.MASK_TYPE_ID_CARD_FRONT) }

        binding.layoutBack.setOnClickListener { showSidePicker(MaskView.MASK_TYPE_ID_CARD_BACK) }

        // Both outcomes dismiss the progress indicator before they navigate or show an error.
        binding.btnSubmit.setOnClickListener {
            viewModel.submit(object : ApiCallback {
                override fun onSuccess(result: String) {
                    dismissProgress()
                    // The result string is URL-encoded as UTF-8 and passed as the myInfo query
                    // parameter of the result page route.
                    ZRouter.open("https://sso.brivitro.com/sdk/id/result/index.html?myInfo=" + URLEncoder.encode(
                        result, "UTF-8"))
                }

                override fun onError(e: ApiException?) {
                    dismissProgress()
                    showRecognitionError(e?.error, e?.msg)
                }
            })
        }

    }

    /**
     * Requests recognition again with false and dismisses progress on each emission, observed for
     * this activity's lifecycle. The logged-in error dialogs use it as their retry action.
     */
    private fun observeRecognition() {
        viewModel.requestRecognition(false).observe(this, Observer {
            dismissProgress()
        })
    }


    /**
     * 开启相册选择图片
     */
    private fun openAlbum() {
        // The picker allows one photo, saves into imageDir and caps size at 30 * 1024 * 1024 =
        // 31,457,280 bytes.
        PhotoPicker.create().maxCount(1)
            .mediaType(MediaSelectType.PHOTO)
            .switchType(ImageSwitchType.SINGLE)
            .closeType(PhotoCloseType.TEXT)
            .closeText("取消")
            .resultListener { result, _ ->
                Logger.info("选择图片result = $result")
                // A null or empty result means nothing was picked, so nothing is compressed.
                // Otherwise only the first path is used, tagged with the side stored when the
                // popup was opened.
                if (null != result && result.size > 0) {
                    val path = result[0]
                    Logger.info("图片地址 path = $path")
                    compressImage(side, path)
                }
            }
            .savePath(imageDir)
            .maxSize(30 * 1024 * 1024)
            .errorListener { msg ->
                Logger.info("onError msg = $msg")
                false
            }
            .start(this)
    }

    /**
     * setupPopup runs before side is assigned. This works because the popup's listeners read the
     * field only when clicked, not when they are attached.
     */
    private fun showSidePicker(side: Int) {
        setupPopup()
        this.side = side
        titleView?.apply {
            // Any value other than the two mask types gets the generic upload title.
            text = when (side) {
                MaskView.MASK_TYPE_ID_CARD_FRONT -> getString(R.string.upload_id_font)
                MaskView.MASK_TYPE_ID_CARD_BACK -> getString(R.string.upload_id_back)
                else -> "上传证件"
            }
        }
        // Anchored to the window's decor view at the bottom, centered horizontally, with no
        // offset.
        popupWindow?.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    private fun setupPopup() {
        // Inflation and the builder run only on the first call, and later calls reuse the same
        // popup and view.
        if (popupWindow == null) {
            popupView =
                LayoutInflater.from(this).inflate(R.layout.zbox_sso_sign_pop_select_photo, null)
            titleView = popupView?.findViewById(R.id.tv_title)

            popupWindow = CustomPopup.Builder(this)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(popupView)
                .setFocusable(true)
                .build()
        }
        // The click listeners are set again on every call and replace the earlier ones on the same
        // views.
        popupView?.findViewById<TextView>(R.id.tv_camera)?.setOnClickListener {
            if (side == MaskView.MASK_TYPE_ID_CARD_FRONT) openFrontCamera() else openBackCamera()
        }
        popupView?.findViewById<TextView>(R.id.tv_album)?.setOnClickListener { openAlbum() }
        popupView?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            popupWindow?.dismiss()
        }
    }

    /**
     * The side travels as the maskType extra. onActivityResult reads maskType back from the result
     * data instead of using the side field.
     */
    private fun openBackCamera() {
        val intent = Intent(this, CertCameraActivity::class.java)
        intent.putExtra("maskType", MaskView.MASK_TYPE_ID_CARD_BACK)
        startActivityForResult(intent, requestCode)
    }

    private fun openFrontCamera() {
        val intent = Intent(this, CertCameraActivity::class.java)
        intent.putExtra("maskType", MaskView.MASK_TYPE_ID_CARD_FRONT)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code must match, the result must be RESULT_OK and the data must be non-null.
        // Cancellations and other requests are ignored. A missing maskType reads as 0, and
        // setPreviewImage then shows no preview.
        if (data != null && requestCode == this.requestCode && resultCode == RESULT_OK) {
            compressImage(data.getIntExtra("maskType", 0), data.getStringExtra("cert_path"))
        }
    }

    /**
     * 图片压缩
     *
     */
    private fun compressImage(imageIndex: Int = 0, imgPath: String?) {
        // Creates imageDir when it is missing. It is the same directory the album picker saves
        // into.
        val file = File(imageDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        // Compression is launched on the IO dispatcher of the SDK's scope rather than a scope tied
        // to this activity.
        SSOSdk.getScope().launch(Dispatchers.IO) {
            val uri = Uri.fromFile(File(imgPath ?: ""))
            Luban.with(this@IDRecognitionActivity)
                .load(uri)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        Logger.info("compressImage onStart")
                    }

                    override fun onSuccess(file: File?) {
                        file?.let {
                            // Switches to the main dispatcher because the preview writes into
                            // binding views. The preview is set before the upload call.
                            SSOSdk.getScope().launch(Dispatchers.Main) {
                                setPreviewImage(imageIndex, it.absolutePath)
                                viewModel.submitImage(it, imageIndex)
                            }
                        } ?: let {
                            // A null file is only logged, with no preview or upload.
                            Logger.info("compressImage onStart result")
                        }
                    }

                    // Compression errors are only logged, so that side keeps its previous preview
                    // and upload state.
                    override fun onError(e: Throwable?) {
                        Logger.error("compressImage e := " + e?.message)
                    }
                }).launch()
        }
    }

    /**
     * 预览图片
     *
     */
    private fun setPreviewImage(maskType: Int = 0, picturePath: String?) {
        try {
            // Needs a non-empty path and a nonzero mask type. A type matching neither constant
            // still decodes the file but shows nothing.
            if (null != picturePath && picturePath.isNotEmpty() && maskType != 0) {

                val bitmap = BitmapFactory.decodeFile(picturePath)
                if (MaskView.MASK_TYPE_ID_CARD_FRONT == maskType) {
                    binding.ivFront.setImageBitmap(bitmap)
                    // The bitmap goes both into the image view and into the view model's
                    // observable field for that side.
                    viewModel.frontBitmap.set(bitmap)
                } else if (MaskView.MASK_TYPE_ID_CARD_BACK == maskType) {
                    binding.ivBack.setImageBitmap(bitmap)
                    viewModel.backBitmap.set(bitmap)
                }
            }
        } catch (e: Exception) {
            Logger.info(e.message!!)
        }
    }

    /**
     * Picks the dialog by login state first and then by server error code. For example, when
     * logged in, idcard_submitted confirms into face verification, but when logged out the same
     * code only dismisses the dialog.
     */
    private fun showRecognitionError(error: String?, msg: String?) {
        if (SSOSdk.getConfig().isLoggedIn()) {
            when (error) {
                "already_passed_certification" -> {
                    showConfirmDialog(getString(R.string.recognition_request_title), msg,
                        object : BaseActivity.ConfirmButtonListener {
                            override fun onClick(dialog: DialogInterface?) {
                                observeRecognition()
                            }
                        },
                        getString(R.string.retry_submit),
                        getString(R.string.register_continue))
                }
                "idcard_already_submitted" -> {
                    showConfirmDialog(getString(R.string.recognition_request_title), msg,
                        object : BaseActivity.ConfirmButtonListener {
                            override fun onClick(dialog: DialogInterface?) {
                                observeRecognition()
                            }
                        },
                        getString(R.string.retry_submit),
                        getString(R.string.register_continue))
                }
                "idcard_submitted" -> {
                    showConfirmDialog(getString(R.string.recognition_request_title), msg,
                        object : BaseActivity.ConfirmButtonListener {
                            override fun onClick(dialog: DialogInterface?) {
                                startFaceVerification()
                            }
                        },
                        getString(R.string.cancel),
                        getString(R.string.register_recogn_continue))
                }
                else -> {
                    // Unknown codes, null included, show msg in a tip dialog with a single
                    // acknowledge button.
                    BaseActivity.showTipDialog(this, msg,
                        BaseActivity.TipButton(getString(R.string.generic_tip_dialog_btn_known)))
                }
            }

        } else {
            when (error) {
                "already_passed_certification" -> {
                    // When logged out, already_passed_certification and idcard_submitted only
                    // dismiss on confirm, while idcard_already_submitted leaves the screen through
                    // onBackPressed.
                    showConfirmDialog(getString(R.string.recognition_request_title), msg,
                        object : BaseActivity.ConfirmButtonListener {
                            override fun onClick(dialog: DialogInterface?) {
                                dialog?.dismiss()
                            }
                        },
                        getString(R.string.cancel),
                        getString(R.string.back_login))
                }
                "idcard_already_submitted" -> {
                    showConfirmDialog(getString(R.string.recognition_request_title), msg,
                        object : BaseActivity.ConfirmButtonListener {
                            override fun onClick(dialog: DialogInterface?) {
                                onBackPressed()
                            }
                        },
                        getString(R.string.cancel),
                        getString(R.string.register_recogn_continue))
                }
                "idcard_submitted" -> {
                    showConfirmDialog(getString(R.string.recognition_request_title), msg,
                        object : BaseActivity.ConfirmButtonListener {
                            override fun onClick(dialog: DialogInterface?) {
                                dialog?.dismiss()
                            }
                        },
                        getString(R.string.cancel),
                        getString(R.string.register_recogn_continue))
                }
                else -> {
                    BaseActivity.showTipDialog(this, msg,
                        BaseActivity.TipButton(getString(R.string.generic_tip_dialog_btn_known)))
                }
            }

        }
    }

    /**
     * Starts face capture with an empty first argument. On success the result is appended as the
     * face_action parameter of the approval route with apply_type=foreign_type. On failure a
     * dialog's confirm calls this method again, so the user can retry any number of times.
     */
    private fun startFaceVerification() {
        SSOSdk.getFaceService().startFace("", object : FaceCallback<String?> {
            override fun onSuccess(result: String?) {
                ZRouter.open("https://sso.brivitro.com/sdk/account/approval/index.html?apply_type=foreign_type&face_action=$result")
            }

            override fun onFail(content: String) {
                showDialog(getString(R.string.upload_face_title),
                    getString(R.string.face_recognition_timeout),
                    object : BaseActivity.ConfirmButtonListener {
                        override fun onClick(dialog: DialogInterface?) {
                            startFaceVerification()
                        }
                    })
            }
        })
    }

}
