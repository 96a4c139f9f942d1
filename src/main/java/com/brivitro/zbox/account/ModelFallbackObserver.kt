package com.brivitro.zbox.account

import androidx.lifecycle.Observer

/** A user not certified yet goes on from the confirmed card to the face check, then the approval page. */
class ModelFallbackObserver(private val listener: IDUpLoadResultActivity.ConfirmClickListener) : Observer<Boolean> {

    override fun onChanged(confirmed: Boolean) {
        if (confirmed) {
            listener.activity.fetchApproval()
        }
    }
}
