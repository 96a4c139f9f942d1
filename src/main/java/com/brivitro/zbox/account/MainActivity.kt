package com.brivitro.zbox.account

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.brivitro.framework.ui.ui.R
import com.brivitro.router.ZRouter
import com.brivitro.router.annotation.Router
import com.brivitro.zbox.scan.ScanListener
import com.brivitro.zbox.scan.ScanManager
import com.brivitro.zbox.sso.bean.EmpInfoBean
import com.brivitro.zbox.sso.bean.PushLoginEventBean
import java.net.URLEncoder
import store.ZBoxSharedStore
import logging.Logger2
import json.JsonUtil2
import util.ListUtils
import toast.ZBoxToast
import json.JsonParser

@Router(path = "https://sso.brivitro.com/sdk/main.html")
class MainActivity : AppCompatActivity() {

    private val requestCode = 0x00001001

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to ScanManager, whatever its requestCode.
        ScanManager.onActivityResult(resultCode, data, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zbox_sso_activity_main)
        // The listener is registered before the buttons are wired, so a scan started from btn_scan
        // always has a receiver.
        ScanManager.setListener(ScanListener())

        findViewById<Button>(R.id.token).setOnClickListener(TokenClickListener.TOKEN_LISTENER)

        findViewById<Button>(R.id.btn_personal).setOnClickListener(PersonalClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_setting).setOnClickListener(SettingClickListener.INSTANCE)

        findViewById<Button>(R.id.out).setOnClickListener(LogoutClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_face).setOnClickListener(FaceClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_node).setOnClickListener(NodeClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_push_login).setOnClickListener(PushLoginClickListener.INSTANCE)

        // Takes this activity, unlike the shared listener instances used for the other buttons.
        findViewById<Button>(R.id.btn_scan).setOnClickListener(ScanClickListener(this))

        findViewById<Button>(R.id.btn_switch_node).setOnClickListener(RiskLinkClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_get_code).setOnClickListener(GetCodeClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_get_password).setOnClickListener(GetPasswordClickListener.INSTANCE)

        findViewById<Button>(R.id.network_get).setOnClickListener(NetworkGetClickListener.INSTANCE)

        findViewById<Button>(R.id.network_post).setOnClickListener(NetworkPostClickListener.INSTANCE)
    }

    private class TokenClickListener private constructor() : View.OnClickListener {
        override fun onClick(v: View) {
            // Stores a fixed token under X-Access-Token in the default store.
            ZBoxSharedStore.instance.getDefault().put("X-Access-Token", "fdasfsa")
            " time := ${SystemClock.uptimeMillis()}"
        }

        companion object {
            /**
             * The listener holds no state, so this one instance can serve every TokenClickListener
             * use.
             */
            val TOKEN_LISTENER = TokenClickListener()
        }
    }

    private class ResultLogCallback: callbacks.FaceCallback {
        override fun onSuccess(result: Any?) {
            logResult(result as String?)
        }

        override fun onFailure(result: String?) {
            "result := $result"
        }

        private fun logResult(faceImage: String?) {
            "result := $faceImage"
        }
    }

    private class FaceCallback : callbacks.FaceCallback {
        override fun onSuccess(result: Any?) {
            onFaceSuccess(result as String?)
        }

        /**
         * Unlike the other callbacks here, this one takes the failure message as non-null and
         * shows it directly as a toast.
         */
        override fun onFailure(errorMsg: String) {
            showErrorToast(errorMsg)
        }

        private fun showErrorToast(result: String) {
            ZBoxToast.show(result)
        }

        private fun onFaceSuccess(faceImage: String?) {
            // The !! throws if a successful face check delivers a null result.
            Logger2.instance.log("startFace faceImage := ${faceImage!!}")
            ZBoxToast.show("人脸识别成功")
        }

    }

    fun handleEmpInfos(infoBeans: List<EmpInfoBean>) {
        // Only lists with zero or one entry are handled. Longer lists are ignored, and an empty
        // list opens nothing.
        if (ListUtils.size(infoBeans) <= 1) {
            ListUtils.first(infoBeans)?.let {
                val ztCode = it.zt_code
                // A source-2 entry with a zt_code only shows that code. Every other entry opens
                // the node application page carrying the entry as JSON.
                if (ztCode != null && it.source == 2) {
                    ZBoxToast.show(ztCode)
                } else {
                    Logger2.instance.log("accountDataSuccess")
                    ZRouter.open("https://sso.brivitro.com/sdk/apply/node/index.html?info=" + JsonUtil2.instance.toJson(it))
                }
            }
        }
    }

    private class PushLoginCallback: callbacks.FaceCallback {
        override fun onSuccess(result: Any?) {
            // The result must be a PushLoginEventBean or null. Any other type throws
            // ClassCastException.
            openPushLogin(result as PushLoginEventBean?)
        }

        override fun onFailure(result: String?) {
        }

        private fun openPushLogin(data: PushLoginEventBean?) {
            ZRouter.open("https://sso.brivitro.com/sdk/push/login/index.html?push_data=" + JsonParser.toJson(data))
        }
    }

    private class RiskLinkClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The target URL is UTF-8 encoded so its own query string stays inside the single url
            // parameter.
            ZRouter.open("https://h5.example/box/risk/web/link.html?url=" +
                    URLEncoder.encode("https://verify.example/verify/?a=YOUR_A_PARAM&t=YOUR_TOKEN&c=sms",
                            "UTF-8"))
        }

        companion object {
            val INSTANCE = RiskLinkClickListener()
        }

    }

    /**
     * The empty string is the first filter entry, ahead of archived and pending.
     */
    private val statusFilters = ArrayList<String>().apply {
        add("")
        add("archived")
        add("pending")
    }
}
