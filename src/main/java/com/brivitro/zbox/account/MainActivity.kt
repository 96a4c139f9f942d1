/*
 * Offers a test screen in which each button calls one SDK feature and reports the result through a
 * toast, a log line or a routed page. Every listener except `ScanClickListener` is a stateless
 * singleton kept in a companion object. `ScanClickListener` holds the activity so it can start the
 * scanner for a result, and `NodeClickListener` casts the view's context back to `MainActivity` to
 * reach `handleEmpInfos`. Scan results come back through `onActivityResult` to `ScanManager`,
 * whose listener `onCreate` installs. The face, push-login and code callbacks are nested classes
 * built on the SDK's callback interface.
 */
package com.brivitro.zbox.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.brivitro.framework.ui.ui.R
import com.brivitro.router.ZRouter
import com.brivitro.router.annotation.Router
import com.brivitro.base.scan.ScanListener
import com.brivitro.base.scan.ScanManager
import com.brivitro.framework.webapp.scan.ZWAScanActivity
import com.brivitro.zbox.setting.ZBoxSsoGestureLoginActivity
import com.brivitro.zbox.sso.network.SSOApiException
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import config.UrlConfig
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

    /**
     * Passed to `startActivityForResult` by `ScanClickListener`.
     */
    private val requestCode = 0x00001001

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code and data reach `ScanManager`; the request code is not compared
        // here.
        ScanManager.handleActivityResult(resultCode, data, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zbox_sso_activity_main)
        // Installed in `onCreate`, so it is in place before the scan button can be pressed.
        ScanManager.setListener(ScanListener())

        findViewById<Button>(R.id.token)!!.setOnClickListener(TokenClickListener.TOKEN_LISTENER)

        findViewById<Button>(R.id.btn_personal)!!.setOnClickListener(PersonalClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_setting)!!.setOnClickListener(SettingClickListener.INSTANCE)

        findViewById<Button>(R.id.out)!!.setOnClickListener(LogoutClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_face)!!.setOnClickListener(FaceClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_node)!!.setOnClickListener(NodeClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_push_login)!!.setOnClickListener(PushLoginClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_scan)!!.setOnClickListener(ScanClickListener(this))

        findViewById<Button>(R.id.btn_switch_node)!!.setOnClickListener(RiskLinkClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_get_code)!!.setOnClickListener(GetCodeClickListener.INSTANCE)

        findViewById<Button>(R.id.btn_get_password)!!.setOnClickListener(GetPasswordClickListener.INSTANCE)

        findViewById<Button>(R.id.network_get)!!.setOnClickListener(NetworkGetClickListener.INSTANCE)

        findViewById<Button>(R.id.network_post)!!.setOnClickListener(NetworkPostClickListener.INSTANCE)
    }

    private class TokenClickListener private constructor() : View.OnClickListener {
        override fun onClick(v: View) {
            // Writes a fixed value under the "X-Access-Token" key of the shared store.
            ZBoxSharedStore.getInstance().put("X-Access-Token", "fdasfsa")
        }

        companion object {
            val TOKEN_LISTENER = TokenClickListener()
        }
    }

    private class ResultLogCallback: callbacks.FaceCallback<String> {
        override fun onSuccess(result: String) {
            logResult(result)
        }

        override fun onFail(result: String) {
        }

        private fun logResult(faceImage: String?) {
        }
    }

    /**
     * Inside `MainActivity` the simple name `FaceCallback` now means this class, which is why the
     * other callbacks name the interface with its package prefix.
     */
    private class FaceCallback : callbacks.FaceCallback<Any?> {
        override fun onSuccess(result: Any?) {
            onFaceSuccess(result as String?)
        }

        /**
         * Unlike the other callbacks here, this one shows the failure message directly as a toast.
         */
        override fun onFail(errorMsg: String) {
            showErrorToast(errorMsg)
        }

        private fun showErrorToast(result: String) {
            ZBoxToast.show(result)
        }

        private fun onFaceSuccess(faceImage: String?) {
            Logger2.instance.log("startFace faceImage := ${faceImage!!}")
            ZBoxToast.show("人脸识别成功")
        }

    }

    /**
     * Acts only when at most one record comes back. An empty list does nothing through
     * `firstOrNull`. A single record with a non-null `zt_code` and source 2 shows that code. Any
     * other single record opens the node page with the record as JSON. Two or more records do
     * nothing.
     */
    fun handleEmpInfos(infoBeans: List<EmpInfoBean>) {
        if (ListUtils.getSize(infoBeans) <= 1) {
            infoBeans.firstOrNull()?.let {
                val ztCode = it.zt_code
                if (ztCode != null && it.source == 2) {
                    ZBoxToast.show(ztCode)
                } else {
                    Logger2.instance.log("accountDataSuccess")
                    // The JSON is URL-encoded so its quotes and braces travel as one query value.
                    ZRouter.open("https://sso.brivitro.com/sdk/apply/node/index.html?info=" + URLEncoder.encode(JsonUtil2.toJson(it), "UTF-8"))
                }
            }
        }
    }

    private class PushLoginCallback: callbacks.FaceCallback<PushLoginEventBean> {
        override fun onSuccess(result: PushLoginEventBean) {
            openPushLogin(result)
        }

        override fun onFail(result: String) {
        }

        private fun openPushLogin(data: PushLoginEventBean?) {
            // The pushed event is turned into JSON and URL-encoded as the `push_data` query value.
            ZRouter.open("https://sso.brivitro.com/sdk/push/login/index.html?push_data=" + URLEncoder.encode(JsonParser.toJson(data), "UTF-8"))
        }
    }

    private class RiskLinkClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The verify address is URL-encoded whole, so its own query becomes the single `url`
            // parameter of the link page.
            ZRouter.open("https://h5.company.example/box/risk/web/link.html?url=" +
                    URLEncoder.encode("https://verify.example/verify/?a=YOUR_A_PARAM&t=YOUR_TOKEN&c=sms",
                            "UTF-8"))
        }

        companion object {
            val INSTANCE = RiskLinkClickListener()
        }

    }

    /** 个人信息: the SDK's own profile page. */
    private class PersonalClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Started from the button's context, so no activity reference is held.
            v.context.startActivity(Intent(v.context, MineInfoActivity::class.java))
        }

        companion object {
            val INSTANCE = PersonalClickListener()
        }
    }

    /** 设置: the SDK's setting page (gesture login). */
    private class SettingClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            v.context.startActivity(Intent(v.context, ZBoxSsoGestureLoginActivity::class.java))
        }

        companion object {
            val INSTANCE = SettingClickListener()
        }
    }

    /** 退出登录: drops the session and the signed-in user. */
    private class LogoutClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            SSOSdk.logout()
            ZBoxToast.show("已退出登录")
        }

        companion object {
            val INSTANCE = LogoutClickListener()
        }
    }

    /** 人脸识别: starts the SDK's face check; FaceCallback shows its outcome. */
    private class FaceClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Passes an empty action, unlike the "approval" action used on the ID result screen.
            SSOSdk.getFaceService().startFace("", FaceCallback())
        }

        companion object {
            val INSTANCE = FaceClickListener()
        }
    }

    /** 网点: loads the user's employee records and hands them to handleEmpInfos. */
    private class NodeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The cast depends on the button's context being this activity itself.
            val activity = v.context as MainActivity
            SSOSdk.getAccountManager().empInfo(object : callbacks.FaceCallback<String> {
                override fun onSuccess(data: String) {
                    // `orEmpty` turns a null parse into an empty list, which `handleEmpInfos` then
                    // ignores.
                    activity.handleEmpInfos(JsonUtil2.fromJsonList(data, EmpInfoBean::class.java).orEmpty())
                }

                override fun onFail(errorMsg: String) {
                    ZBoxToast.show(errorMsg)
                }
            })
        }

        companion object {
            val INSTANCE = NodeClickListener()
        }
    }

    /** 推送登录: waits for a login pushed from another device; PushLoginCallback opens its page. */
    private class PushLoginClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            SSOSdk.getAccountManager().listenPushLogin(PushLoginCallback())
        }

        companion object {
            val INSTANCE = PushLoginClickListener()
        }
    }

    /** 扫一扫: opens the scanner for a result; onActivityResult hands it to ScanManager. */
    private class ScanClickListener(private val activity: MainActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            // Uses the held activity rather than `v.context`, so the result returns to this
            // activity's `onActivityResult`.
            activity.startActivityForResult(ZWAScanActivity.createScanIntent(activity), activity.requestCode)
        }
    }

    /** 获取验证码: asks the server for the TOTP code of a new key. */
    private class GetCodeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The outcome goes to `ResultLogCallback`.
            SSOSdk.getAccountManager().fetchTotpCode(ResultLogCallback())
        }

        companion object {
            val INSTANCE = GetCodeClickListener()
        }
    }

    /** 获取动态密码: shows the one-time password made on the device. */
    private class GetPasswordClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Shows the password that `getTotp` returns directly, with no callback.
            ZBoxToast.show(SSOSdk.getAccountManager().getTotp())
        }

        companion object {
            val INSTANCE = GetPasswordClickListener()
        }
    }

    /** 网络GET: a GET through the SDK network (the signed-in user's info); shows the answer. */
    private class NetworkGetClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The toast shows the response text when there is one, and otherwise the exception's
            // message.
            SSONetwork.get(UrlConfig.getSsoUserInfoUrl()) { data: String?, e: SSOApiException? ->
                ZBoxToast.show(data ?: e?.message)
            }
        }

        companion object {
            val INSTANCE = NetworkGetClickListener()
        }
    }

    /** 网络POST: a POST through the SDK network (the device location); shows the answer. */
    private class NetworkPostClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The body holds the single key "location", set to the value the SDK reports.
            SSONetwork.post(UrlConfig.getLocationUrl(), body = mapOf("location" to SSOSdk.getLocation())) { data: String?, e: SSOApiException? ->
                ZBoxToast.show(data ?: e?.message)
            }
        }

        companion object {
            val INSTANCE = NetworkPostClickListener()
        }
    }

    private val statusFilters = ArrayList<String>().apply {
        add("")
        add("archived")
        add("pending")
    }
}
