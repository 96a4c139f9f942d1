package com.brivitro.zbox.outlet

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.brivitro.zbox.sso.bean.EmpInfoBean
import toast.ZBoxToast

/**
 * Applies the account under its node: the one it already has (biz_saas_name set), else the one chosen on the page.
 * Without either nothing is sent.
 */
class ConfirmClickListener(private val activity: MultiUserInfoConfirmActivity, private val bean: EmpInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.isFastDoubleClick) return
        val viewModel = ViewModelProvider(activity).get(MultiAccountVM::class.java)
        if (!TextUtils.isEmpty(bean.biz_saas_name)) {
            viewModel.apply(activity.empNum, bean.biz_saas_id?.toIntOrNull() ?: -1, activity.nodeCode)
            return
        }
        if (activity.nodeId < 0) {
            ZBoxToast.show("请选择网点")
            return
        }
        viewModel.apply(activity.empNum, activity.nodeId, activity.nodeCode)
    }
}
