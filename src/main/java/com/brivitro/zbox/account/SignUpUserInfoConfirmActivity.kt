/*
 * Shows a sign-up applicant's profile for confirmation and submits the certification. The profile
 * arrives as a JSON string under "info" in the router request's params, and the parsed
 * SignUpAccountBean fills the screen. The selected node comes from the bean's biz_saas_id, from
 * the first org entry the view model loads, or from the selection screen via onActivityResult.
 * Submission needs a non-negative selectedNodeId. The observed cert info then chooses between
 * confirmCert and fetchCategoryList, both of which report to the same callback.
 */
package com.brivitro.zbox.account

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.framework.ui.ui.R
import com.brivitro.framework.ui.ui.databinding.ZboxSsoActivitySignInfoBinding
import com.brivitro.router.RouterRequest
import com.brivitro.router.annotation.Router
import com.brivitro.base.ui.BaseActivity
import com.brivitro.zbox.old.vm.SignUpUserInfoConfirmVM
import com.brivitro.zbox.sso.bean.CertInfoBean
import com.brivitro.zbox.sso.bean.SignUpAccountBean
import com.brivitro.zbox.sso.sdk.SSOSdk
import databinding.BR
import screen.WindowHelper
import statusbar.StatusBarHelper
import json.JsonUtil2
import store.ZBoxSharedStore
import toast.ZBoxToast
import java.text.SimpleDateFormat
import java.util.Date

@Router(path = "https://sso.brivitro.com/sdk/user/confirm/index.html")
class SignUpUserInfoConfirmActivity : BaseActivity<ZboxSsoActivitySignInfoBinding, SignUpUserInfoConfirmVM>() {
    /**
     * A value of -1 means no node is chosen yet, and the submit handler refuses to proceed while
     * this stays negative.
     */
    private var selectedNodeId = -1
    /**
     * This is the request code for the node-selection screen, and onActivityResult only accepts
     * results that carry it.
     */
    val requestCode = 1101

    lateinit var info: SignUpAccountBean

    private val callback: SignUpCallback = SignUpCallback(this)

    override fun initContentView(savedInstanceState: Bundle?): Int {
        WindowHelper.init(this)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setLightMode(this, true)

        return R.layout.zbox_sso_activity_sign_info
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initView() {
        super.initView()
        val signObj = intent.extras?.getParcelable<RouterRequest>("ROUTER_REQUEST_KEY")
                ?.params?.get("info") as String?
        info = JsonUtil2.fromJson(signObj, SignUpAccountBean::class.java) ?: SignUpAccountBean()
        binding.tvNickname.text = info.name
        if (info.zt_code != null) {
            binding.tvCode.text = info.zt_code
        }
        // Only an 11-digit number starting with 1 gets the +86 prefix, so 13812345678 shows as
        // "+86 13812345678". Any other value falls back to the "phone" entry in shared storage.
        val account = if (info.mobile.startsWith("1")) {
            if (info.mobile.length == 11) {
                "+86 ${info.mobile}"
            } else {
                ZBoxSharedStore.getInstance().getString("phone")
            }
        } else {
            ZBoxSharedStore.getInstance().getString("phone")
        }
        binding.tvTel.text = account
        binding.tvDepart.text = info.org_name
        binding.tvJob.text = info.position_name

        val formatter = SimpleDateFormat("yyyy-MM-dd")
        // entry_time is treated as epoch milliseconds and formatted in the device's default time
        // zone.
        binding.tvEntryTime.text = formatter.format(Date(info.entry_time))
        when (info.sex) {
            1 -> binding.tvSex.text = getString(R.string.male)
            2 -> binding.tvSex.text = getString(R.string.female)
            else -> {
                // A sex value other than 1 or 2 hides the sex row and its divider instead of
                // leaving a blank field.
                binding.llSex.visibility = View.GONE
                binding.line.visibility = View.GONE
            }
        }
        // A source of 1 maps to the straight label, and every other value, including 0, shows
        // join.
        if (info.source == 1) {
            binding.tvType.text = getString(R.string.straight)
        } else {
            binding.tvType.text = getString(R.string.join)
        }
        val bizSaasName = info.biz_saas_name
        if (TextUtils.isEmpty(bizSaasName)) {
            binding.tvDotSelect.visibility = View.VISIBLE
            binding.tvDot.visibility = View.GONE
            val orgId = info.org_id.toString()
            viewModel.loadOrgId(orgId)
            // When the loaded list is non-empty, its first entry becomes the selected node and
            // fills both tvDot and tvDotSelect. A null or empty list leaves the select prompt
            // showing and selectedNodeId at -1.
            viewModel.orgIdData().observe(this, Observer {
                val bizSaasNames = it.biz_saas_names
                if (bizSaasNames == null || bizSaasNames.isEmpty()) {
                    // 暂时先不处理
                } else {
                    binding.tvDotSelect.visibility = View.GONE
                    binding.tvDot.visibility = View.VISIBLE
                    binding.tvDot.text = bizSaasNames[0].biz_saas_name
                    showSelectedNode(bizSaasNames[0].biz_saas_id, bizSaasNames[0].biz_saas_name)
                    selectedNodeId = bizSaasNames[0].biz_saas_id
                }
            })
        } else {
            binding.tvDot.visibility = View.VISIBLE
            binding.tvDot.text = bizSaasName
            binding.tvDotSelect.visibility = View.GONE
            // A missing or non-numeric biz_saas_id gives -1, which keeps submission blocked.
            selectedNodeId = info.biz_saas_id?.toIntOrNull() ?: -1
        }

        // 点击事件
        binding.tvDotSelect.setOnClickListener {
            // The picked node comes back through onActivityResult with this requestCode.
            ARouter.getInstance().build(Interal_Path_UserCenter_NodeSelect_Index, "/account").navigation(this, requestCode)
        }

        //点击
        binding.btnSubmit.setOnClickListener {
            val userName = intent.extras?.getParcelable<RouterRequest>("ROUTER_REQUEST_KEY")
                    ?.params?.get("userName") as String?
            if (selectedNodeId < 0) {
                ZBoxToast.show("请选择上级品牌")
                return@setOnClickListener
            }
            // userName is read again from the router params on each click and may be null.
            viewModel.submitCert(userName, selectedNodeId, callback)
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()

        viewModel.certInfoData().observe(this, Observer {
            val userName = intent.extras?.getParcelable<RouterRequest>("ROUTER_REQUEST_KEY")
                    ?.params?.get("userName") as String?
            handleCertStatus(userName, it)
        })

        viewModel.errorData().observe(this, Observer {
            finish()
        })
    }

    // 选择结果
    private fun showSelectedNode(nodeId: Int, nodeName: String?) {
        selectedNodeId = nodeId
        binding.tvDotSelect.text = nodeName ?: ""
        binding.tvDotSelect.setTextColor(ContextCompat.getColor(this, R.color.sso_font_common))
    }

    // 处理认证结果
    private fun handleCertStatus(userName: String?, it: CertInfoBean?) {
        // Only the exact status "pending" leads to confirmCert. A null bean or any other status
        // fetches the category list for info.category.
        if ("pending" == it?.status) {
            // 当前是待审核
            viewModel.confirmCert(userName, callback)
        } else {
            val ssoSdk = SSOSdk.getAccountManager()
            ssoSdk.fetchCategoryList(info.category, callback)
        }
    }

    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        super.onActivityResult(request, result, data)
        if (request == requestCode && data != null) {
            // A result that lacks node_id sets selectedNodeId back to -1, which blocks submit
            // again.
            showSelectedNode(data.getIntExtra("node_id", -1), data.getStringExtra("node_name"))
        }
    }
}
