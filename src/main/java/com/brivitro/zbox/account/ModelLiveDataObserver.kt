package com.brivitro.zbox.account

import androidx.lifecycle.Observer
import toast.ZBoxToast

/** Shows the service's message when a confirmation of the ID card result page failed. */
class ModelLiveDataObserver(private val activity: IDUpLoadResultActivity) : Observer<String> {

    override fun onChanged(message: String) {
        activity.dismissProgress()
        ZBoxToast.show(message)
    }
}
