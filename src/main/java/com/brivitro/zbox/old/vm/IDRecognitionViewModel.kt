package com.brivitro.zbox.old.vm

import android.graphics.Bitmap
import android.util.Base64
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import callback.ApiCallback
import com.brivitro.zbox.face.id.cert.MaskView
import callbacks.FaceCallback
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.zbox.sso.body.IDBody
import com.brivitro.zbox.sso.bean.CertInfoBean
import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import config.UrlConfig
import java.io.File

/**
 * The ID card pages' state: the photos of the card's two sides (1001 the info side, 1002 the emblem side), their
 * submission for recognition, the confirmation of the card read (with the name the user may have corrected; "" keeps
 * the name read), and the user's certification as the service keeps it. Failed calls put the service's message in
 * the result data.
 */
class IDRecognitionViewModel : BaseViewModel() {

    val frontBitmap = ObservableField<Bitmap>()
    val backBitmap = ObservableField<Bitmap>()

    /** The compressed photos, Base64, as the recognition takes them. */
    private var infoPage: String? = null
    private var emblemPage: String? = null

    fun submitImage(file: File, side: Int) {
        val image = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        when (side) {
            MaskView.MASK_TYPE_ID_CARD_FRONT -> infoPage = image
            MaskView.MASK_TYPE_ID_CARD_BACK -> emblemPage = image
        }
    }

    /** Sends both sides; the recognised card (JSON) or the service's error comes to the callback. */
    fun submit(callback: ApiCallback) {
        progressShow.value = true
        SSOSdk.getAccountManager().submitIdCard(IDBody(infoPage, emblemPage), SSOSdk.getAccountManager().isTempUser(), callback)
    }

    /** The user's certification as the service now has it (null when it has none). */
    fun requestRecognition(isTempUser: Boolean): LiveData<CertInfoBean?> {
        val data = MutableLiveData<CertInfoBean?>()
        progressShow.value = true
        SSOSdk.getAccountManager().fetchCertInfo(isTempUser, object : FaceCallback<CertInfoBean> {
            override fun onSuccess(data1: CertInfoBean) {
                progressShow.value = false
                data.value = data1
            }

            override fun onFail(errorMsg: String) {
                progressShow.value = false
                resultData.value = errorMsg
                data.value = null
            }
        })
        return data
    }

    private val resultData = MutableLiveData<String>()

    fun getResultData(): LiveData<String> = resultData

    /** Confirms the card of a user certified already (a corrected name updates the certification). */
    fun submitCertified(isTestEnv: Boolean, name: String, idNumber: String): LiveData<Boolean> =
        confirm(true, isTestEnv, name, idNumber)

    /** Confirms the card of a user not certified yet; the face check comes next. */
    fun submitUncertified(isTestEnv: Boolean, name: String, idNumber: String): LiveData<Boolean> =
        confirm(false, isTestEnv, name, idNumber)

    private fun confirm(certified: Boolean, isTestEnv: Boolean, name: String, idNumber: String): LiveData<Boolean> {
        val done = MutableLiveData<Boolean>()
        progressShow.value = true
        val body = mapOf("name" to name, "id_number" to idNumber, "certified" to certified, "test_env" to isTestEnv)
        SSONetwork.post(UrlConfig.getConfirmIdUrl(), body = body) { s: String?, ex: SSOApiException? ->
            progressShow.value = false
            if (s.isNullOrEmpty()) {
                resultData.value = ex?.msg ?: ""
                done.value = false
            } else {
                done.value = true
            }
        }
        return done
    }
}
