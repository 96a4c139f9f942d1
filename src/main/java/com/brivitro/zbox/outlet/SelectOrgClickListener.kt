package com.brivitro.zbox.outlet

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.zbox.account.Interal_Path_UserCenter_NodeSelect_Index
import com.brivitro.zbox.sso.bean.EmpInfoBean

/** Opens the node selection page; the chosen node comes back through the page's onActivityResult. */
class SelectOrgClickListener(private val activity: MultiUserInfoConfirmActivity, private val bean: EmpInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        ARouter.getInstance().build(Interal_Path_UserCenter_NodeSelect_Index, "/account").navigation(activity, activity.requestCode)
    }
}
