package com.brivitro.zbox.outlet

import androidx.lifecycle.Observer
import toast.ZBoxToast

/** The application ended: done closes the page, a refusal shows the server's message. */
class ApplyResultObserver(private val activity: MultiUserInfoConfirmActivity) : Observer<MultiAccountVM.ApplyResult> {

    override fun onChanged(value: MultiAccountVM.ApplyResult) {
        if (value.success) {
            ZBoxToast.show("提交成功")
            activity.finish()
        } else {
            ZBoxToast.show(value.message)
        }
    }
}
