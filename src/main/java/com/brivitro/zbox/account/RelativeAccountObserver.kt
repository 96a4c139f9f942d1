/*
 * Reacts to a related-accounts result. With at most one related account, it goes straight to
 * PhoneActivity. Otherwise it lists the usernames in a dialog whose buttons either cancel or
 * continue to face verification. The cast in onChanged expects every emitted value to be a
 * RelativeAccountBean.
 */
package com.brivitro.zbox.account

import androidx.lifecycle.Observer

import com.brivitro.dialog.ZFDialog
import com.brivitro.framework.ui.ui.R
import com.brivitro.zbox.sso.bean.RelativeAccountBean

/**
 * 关联账号观察者
 */
class RelativeAccountObserver(val bindListener: PhoneBindListener) : Observer<Any> {

    override fun onChanged(data: Any?) {
        showRelativeAccounts(data as RelativeAccountBean)
    }

    fun showRelativeAccounts(bean: RelativeAccountBean) {
        val accounts = bean.users
        if (bean.total <= 1 || accounts == null || accounts.size <= 1) {//无其他关联账号，或只有一个时
            PhoneActivity.toPhoneActivity(bindListener.getActivity())
            return
        }
        // Each username is quoted and followed by a comma, so users a and b give "a","b", and the
        // subSequence below drops the trailing comma. The list is never empty here because it has
        // at least two entries.
        var showText = ""
        for (account in accounts) { //显示
            showText += "\"" + account.username + "\","
        }
        ZFDialog.Builder(bindListener.getActivity())
            .setTitle("注意")
            .setMessage(bindListener.getActivity().getString(R.string.relative_account_hint, showText.subSequence(0, showText.length - 1)))
            .setNegativeButton(bindListener.getActivity().getString(R.string.cancel), CancelClickListener)
            .setPositiveButton(bindListener.getActivity().getString(R.string.verify_face_title), VerifyFaceClickListener(this))
            .show()
    }
}
