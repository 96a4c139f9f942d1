/*
 * Shows the outcome of an ID card recognition that arrives as JSON inside the router request,
 * filling the text fields and the two card images from it. The parsed `idBean` is the state every
 * step shares: `initParams` sets it, and `initView` and the confirm listener read it with `!!`.
 * Confirm compares the name in the field with the recognised one and submits through the view
 * model. The submit call depends on whether the user is certified. The title bar's right text
 * starts a face check whose success opens an approval page; the action button closes the screen.
 */
package com.brivitro.zbox.account

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.brivitro.framework.ui.ui.R
import com.brivitro.framework.ui.ui.databinding.ZboxSsoActivityRecognitionIdResultBinding
import com.brivitro.router.RouterRequest
import com.brivitro.router.ZRouter
import com.brivitro.router.annotation.Router
import com.brivitro.base.ui.BaseActivity
import com.brivitro.zbox.old.vm.IDRecognitionViewModel
import com.brivitro.zbox.sso.bean.CertInfoBean
import com.brivitro.zbox.sso.sdk.SSOSdk
import databinding.BR
import json.JsonUtil2
import util.StringEqualityChecker
import display.ImageLoader
import style.PageStyler
import toast.ZBoxToast
import helper.ClipboardHelper
import callbacks.FaceCallback

@Router(path = "https://sso.brivitro.com/sdk/id/result/index.html")
class IDUpLoadResultActivity: BaseActivity<ZboxSsoActivityRecognitionIdResultBinding, IDRecognitionViewModel>() {

    override fun initVariableId(): Int = BR.viewModel

    override fun initContentView(savedInstanceState: Bundle?): Int {
        // The navigation flag is added to the window before the layout id is handed back.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        return R.layout.zbox_sso_activity_recognition_id_result
    }

    /**
     * Set only in `initParams`; every later read uses `!!`, so it has to hold a value before
     * `initView` runs.
     */
    private var idBean: CertInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PageStyler.applyWindowStyle(this)
        PageStyler.applyStatusBarStyle(this)
    }

    override fun initParams() {
        super.initParams()
        // The JSON sits under the "myInfo" param of the `RouterRequest` kept in the extras as
        // "ROUTER_REQUEST_KEY"; a gap anywhere in that chain gives null through the safe calls.
        val certInfoJson = intent.extras?.getParcelable<RouterRequest>("ROUTER_REQUEST_KEY")?.params?.get("myInfo") as String?
        idBean = JsonUtil2.fromJson(certInfoJson, CertInfoBean::class.java)
    }

    override fun initView() {
        super.initView()

        binding.tvName.setText(idBean!!.name)
        binding.tvId.setText(idBean!!.id_number)
        // When the checker reports the expiry as empty, the field is set to "" explicitly instead
        // of being given the raw value; the issuer and address below follow the same pattern.
        if (StringEqualityChecker.isEmpty(idBean!!.idcard_expired_at)) {
            binding.tvValidity.setText("")
        } else {
            binding.tvValidity.setText(idBean!!.idcard_expired_at)
        }

        if (StringEqualityChecker.isEmpty(idBean!!.idcard_issued_by)) {
            binding.tvOrganization.setText("")
        } else {
            binding.tvOrganization.setText(idBean!!.idcard_issued_by)
        }

        if (StringEqualityChecker.isEmpty(idBean!!.address)) {
            binding.tvAddress.setText("")
        } else {
            binding.tvAddress.setText(idBean!!.address)
        }

        // The info page goes to `ivInfo` and the emblem page to `ivEmblem`.
        ImageLoader.load(this, idBean!!.idcard_info_page, binding.ivInfo)
        ImageLoader.load(this, idBean!!.idcard_emblem_page, binding.ivEmblem)

        binding.btnConfirm.setOnClickListener(ConfirmClickListener(this))

        binding.titleBar.setRightTextClickListener(RightTextClickListener(this))

        binding.btnAction.setOnClickListener(ActionClickListener(this))

        // Observed with the activity as lifecycle owner.
        viewModel.getResultData().observe(this, ModelLiveDataObserver(this))
        // Writes the recognised name plus the phone's last four characters onto `markView`.
        showMaskedName(idBean!!.name)

    }

    class RightTextClickListener(private val activity: IDUpLoadResultActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.fetchApproval()
        }

    }

    class ActionClickListener(private val activity: IDUpLoadResultActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.finish()
        }
    }

    class ConfirmClickListener(val activity: IDUpLoadResultActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Repeated fast taps are dropped, so a single submission starts per burst.
            if (activity.isFastDoubleClick()) {
                return
            }
            // Reads the name from the view, not from `idBean`, so whatever the field shows is what
            // gets checked and sent.
            val newName = activity.binding.tvName.text.toString()
            if (StringEqualityChecker.isEmpty(newName)) {
                ZBoxToast.showRes(R.string.name_error)
                return
            }
            val phone = SSOSdk.instance.getUser().getPhone()
            if (StringEqualityChecker.isNotEmpty(phone)) {
                // last four characters of the phone number
                val lastFour = phone.substring(phone.length - 4)
                // Same mark as `showMaskedName`, but built from the field's name.
                ClipboardHelper().setText(activity.binding.markView, newName + lastFour)
            }

            // Sends "" when the name was left as recognised: with `idBean.name` "A", the field "A"
            // sends "" and the field "B" sends "B".
            var submittedName = if (newName == activity.idBean!!.name) "" else newName
            // Certified users go through `submitCertified`, watched by `ModelSuccessObserver`; the
            // others go through `submitUncertified` with `ModelFallbackObserver`; both receive the
            // test-environment flag and the recognised ID number.
            if (SSOSdk.instance.getUser().isCertified()) {
                activity.viewModel.submitCertified(SSOSdk.instance.isTestEnvironment(), submittedName, activity.idBean!!.id_number).observe(activity, ModelSuccessObserver(this))
            } else {
                activity.viewModel.submitUncertified(SSOSdk.instance.isTestEnvironment(), submittedName, activity.idBean!!.id_number).observe(activity, ModelFallbackObserver(this))
            }
        }
    }

    class ApprovalCallback(val activity: IDUpLoadResultActivity) : FaceCallback<Any?> {
        override fun onSuccess(result: Any?) {
            openApproval(result as String?)
        }

        override fun onFail(result: String) {
            // Any failure shows the timeout dialog; the failure text passed in is not displayed.
            activity.showTipDialog(activity.getString(R.string.upload_face_title),
                    activity.getString(R.string.face_recognition_timeout),
                    TimeoutDialogListener(this))
        }

        private fun openApproval(faceImage: String?) {
            // The face result is placed into the query as it is, without encoding, and Kotlin's
            // string template writes a null as the text null.
            ZRouter.open("https://sso.brivitro.com/sdk/account/approval/index.html?apply_type=china_type&face_action=$faceImage")
        }
    }

    private fun showMaskedName(name: String) {
        val phone = SSOSdk.instance.getUser().getPhone()
        if (StringEqualityChecker.isNotEmpty(phone)) {
            // For a phone ending in 5678 and the name X, the mark becomes "X5678".
            val lastFour = phone.substring(phone.length - 4)
            ClipboardHelper().setText(binding.markView, name + lastFour)
        }
    }
    fun fetchApproval() {
        // Runs the SDK face check with the action "approval"; `ApprovalCallback` decides what
        // follows.
        SSOSdk.instance.getFaceService().startFace("approval", ApprovalCallback(this))
    }
}
