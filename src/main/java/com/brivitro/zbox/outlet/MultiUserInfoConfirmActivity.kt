/*
 * Router screen that shows an employee's details parsed from the "info" JSON parameter and lets
 * the user settle a node before confirming. When biz_saas_name is set it is shown as a fixed node.
 * Otherwise the view model loads nodes for org_id, and OrgIdObserver watches them. A result
 * returned under requestCode with node_id, node_code and node_name extras is applied through
 * applyNode, which stores the id and code on the activity and shows the name. The view model's
 * apply result is observed from initViewObservable.
 */
package com.brivitro.zbox.outlet

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.brivitro.framework.ui.ui.R
import com.brivitro.framework.ui.ui.databinding.ZboxSsoActivityInfoConfirmBinding
import com.brivitro.router.RouterRequest
import com.brivitro.router.annotation.Router
import com.brivitro.base.ui.BaseActivity
import com.brivitro.zbox.sso.bean.EmpInfoBean
import com.brivitro.zbox.sso.network.DataRepository
import databinding.BR
import java.text.SimpleDateFormat
import java.util.Date
import layout.LayoutFiller
import screen.WindowHelper
import statusbar.StatusBarHelper
import json.JsonUtil2

@Router(path = "https://sso.brivitro.com/sdk/apply/node/index.html")
class MultiUserInfoConfirmActivity : BaseActivity<ZboxSsoActivityInfoConfirmBinding, MultiAccountVM>() {

    /**
     * Stays -1, with an empty nodeCode, until applyNode runs.
     */
    internal var nodeId: Int = -1
    internal var nodeCode: String = ""
    internal var empNum: String = ""
    /**
     * Only results with this code are handled in onActivityResult.
     */
    val requestCode = 1101

    internal fun applyNode(nodeId: Int, nodeCode: String, nodeName: String?) {
        this.nodeId = nodeId
        this.nodeCode = nodeCode
        binding.tvDotSelect.text = nodeName ?: ""
        // Recolors the label with sso_font_common once a node has been applied.
        binding.tvDotSelect.setTextColor(ContextCompat.getColor(this, R.color.sso_font_common))
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        WindowHelper.init(this)
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setLightMode(this, true)
        return R.layout.zbox_sso_activity_info_confirm
    }

    override fun initVariableId(): Int = BR.viewModel

    override fun initView() {
        super.initView()
        // The router passes its request as a parcelable extra. If fromJson yields null, the let
        // block is skipped and no field on the screen is filled.
        val request = intent.extras?.getParcelable<RouterRequest>("ROUTER_REQUEST_KEY")
        val initData = request?.params?.get("info") as String?
        val info = JsonUtil2.fromJson(initData, EmpInfoBean::class.java)
        info?.let { bean ->
            //工号
            empNum = bean.emp_num
            binding.tvNickname.text = bean.name
            binding.tvCode.text = bean.zt_code
            // Only 11-digit numbers starting with 1 get the prefix, e.g. 13800000000 shows as "+86
            // 13800000000". All others show unchanged.
            binding.tvTel.text = if (bean.mobile.startsWith("1") && bean.mobile.length == 11) "+86 ${bean.mobile}" else bean.mobile
            binding.tvDepart.text = bean.org_name
            binding.tvJob.text = bean.position_name
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            // Date takes entry_time as epoch milliseconds. The day shown follows the device's
            // default time zone.
            binding.tvEntryTime.text = dateFormat.format(Date(bean.entry_time))
            when (bean.sex) {
                1 -> binding.tvSex.text = getString(R.string.male)
                2 -> binding.tvSex.text = getString(R.string.female)
                else -> {
                    binding.llSex.visibility = View.GONE
                    binding.line.visibility = View.GONE
                }
            }
            //选择网点
            if (TextUtils.isEmpty(bean.biz_saas_name)) {
                binding.tvDotSelect.visibility = View.VISIBLE
                binding.tvDot.visibility = View.GONE
                viewModel.loadNodes(bean.org_id.toString())
                viewModel.getNodes().observe(this, OrgIdObserver(this))
            } else {
                binding.tvDot.visibility = View.VISIBLE
                binding.tvDot.text = bean.biz_saas_name
                binding.tvDotSelect.visibility = View.GONE
            }
            binding.tvDotSelect.setOnClickListener(SelectOrgClickListener(this, bean))
            binding.tvSubmit.setOnClickListener(ConfirmClickListener(this, bean))
            // Both the top and bottom containers get the same repository content.
            LayoutFiller().fill(binding.llTop, DataRepository.getInstance().getFillContent())
            LayoutFiller().fill(binding.llBottom, DataRepository.getInstance().getFillContent())
        }

    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.getApplyResult().observe(this, ApplyResultObserver(this))

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with null data are ignored. node_code must be present, or the !! throws.
        if (requestCode == this.requestCode && data != null){
            val nodeId = data.getIntExtra("node_id",-1)
            val node_code = data.getStringExtra("node_code")!!
            val node_name = data.getStringExtra("node_name")
            applyNode(nodeId,node_code,node_name)
        }

    }

}
