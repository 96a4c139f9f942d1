package com.brivitro.zbox.account

import androidx.lifecycle.Observer

/** A certified user's confirmed card updates the certification: the result page closes. */
class ModelSuccessObserver(private val listener: IDUpLoadResultActivity.ConfirmClickListener) : Observer<Boolean> {

    override fun onChanged(confirmed: Boolean) {
        if (confirmed) {
            listener.activity.finish()
        }
    }
}
