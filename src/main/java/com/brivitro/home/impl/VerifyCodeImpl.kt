/*
 * Serves TOTP verification codes from an IndexVM to a VerifyCodeCallBack. showVerifyCodeDialog is
 * the only place viewModel is set, so until it runs the other calls reach no model.
 * requestVerifyCodeWithLifecycle stores the callback and forwards each totpCodeLiveData value to
 * it. requestVerifyCode can replay the current code, cancels a running request and starts a new
 * one. release cancels that request and drops the stored callback.
 */
package com.brivitro.home.impl

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.framework.service.VerifyCodeService
import com.brivitro.home.IndexVM
import com.brivitro.zbox.sso.bean.TotpBean
import com.brivitro.zbox.sso.totp.TotpGenerator.TotpCodeInfo

import config.ScanLog

import verifycode.VerifyCodeCallBack

import logging.Logger2

import evvirel.commons.mvvm.ActionHandler

@Route(path = "/verify/code_service")
class VerifyCodeImpl : VerifyCodeService {

    @JvmField
    val tag = "VerifyCodeImpl"

    @JvmField
    var viewModel: IndexVM? = null

    @JvmField
    var requestHandler: ActionHandler<TotpBean>? = null

    @JvmField
    var callBack: VerifyCodeCallBack? = null

    companion object {

        private fun notifyVerifyCode(
            callBack: VerifyCodeCallBack,
            impl: VerifyCodeImpl,
            codeInfo: TotpCodeInfo
        ) {
            with(impl) {
                // The callback captured when observing is used, not the field, so release clearing
                // callBack does not stop delivery; only the owner's lifecycle ends the
                // observation.
                callBack.onVerifyCode(codeInfo.totpKey, codeInfo.percentOfHundred)
                Logger2.info(
                    tag,
                    "observeVerifyCode percentOfHundred = " + codeInfo.percentOfHundred
                )
                ScanLog.record(
                    tag,
                    "observeVerifyCode percentOfHundred = " + codeInfo.percentOfHundred
                )
            }
        }

    }

    override fun init(context: Context) {
    }

    override fun requestVerifyCode(needInitCode: Boolean) {

        val defaultTotpKey = viewModel?.currentTotpCode()?.totpKey
        // With needInitCode, a non-empty current key is sent at once, with percentOfHundred
        // defaulting to 0 when the model gives none, before the new request starts.
        if (needInitCode && defaultTotpKey.isNullOrEmpty().not()) {
            callBack?.onVerifyCode(
                defaultTotpKey!!,
                viewModel?.currentTotpCode()?.percentOfHundred ?: 0
            )
        }
        // Cancel the previous request if it is still loading
        requestHandler?.let {
            if (it.isLoading()) {
                it.cancel()
            }
        }
        // When the current key is null or empty, this reads currentTotpCode() again, so
        // requestTotp may receive null.
        val totpKey = if (defaultTotpKey.isNullOrEmpty()) viewModel?.currentTotpCode()?.totpKey else defaultTotpKey
        requestHandler = viewModel?.requestTotp(totpKey)
        Logger2.info(
            tag,
            "requestVerifyCode needInitCode = $needInitCode"
        )
    }

    override fun requestVerifyCodeWithLifecycle(
        owner: LifecycleOwner,
        callBack: VerifyCodeCallBack
    ) {
        this.callBack = callBack
        // Nothing is observed while viewModel is null, and each call adds another observer to the
        // same LiveData.
        viewModel?.totpCodeLiveData?.observe(owner, Observer { notifyVerifyCode(callBack, this, it) })
    }

    override fun showVerifyCodeDialog(activity: FragmentActivity) {
        viewModel = ViewModelProvider(activity).get(IndexVM::class.java)

    }

    override fun release() {
        requestHandler?.cancel()
        requestHandler = null
        if (callBack != null) {
            callBack = null
        }
    }

}
