/*
 * Hosts the web fallback step of a risk check. It reads a URL-encoded page address and a risk
 * ticket from the router request and shows the page in a VerificationFragment. On success it posts
 * the returned ticket, together with the risk ticket, to the risk challenge endpoint. Leaving by
 * the back key or the title-bar button, or opening the page without a URL, cancels the SDK's risk
 * handler.
 */
package com.brivitro.zbox.risk

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brivitro.framework.ui.ui.R
import com.brivitro.router.RouterRequest
import com.brivitro.router.annotation.Router
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import com.brivitro.zbox.view.SSOTitleBarLayout
import config.UrlConfig
import logging.Logger2
import logtag.LogTag
import style.PageStyler
import verify.VerifyCallback
import java.net.URLDecoder
import java.util.HashMap

/**
 * 风控兜底策略h5承载页面
 */
@Router(path = "https://h5.company.example/box/risk/web/link.html")
class SSORiskWebActivity : AppCompatActivity(), VerifyCallback {

    /**
     * 安全认证后跟对应的风控单号进行绑定
     */
    private var riskTicket: String? = ""

    override fun onBackPressed() {
        super.onBackPressed()
        Logger2.info(
            LogTag.TAG_SSO(),
            "SSORiskWebActivity 用户点击系统返回键 兜底策略尚未执行完毕 即将退出登陆 "
        )
        SSOSdk.getRiskHandler()?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zbox_sso_risk_web_layout)
        PageStyler.applyWindowStyle(this)
        PageStyler.applyStatusBarStyle(this)
        // This is reported before the URL check, so even a page that closes at once below has
        // already signalled that it opened.
        SSOSdk.onRiskPageOpened()
        Logger2.info(LogTag.TAG_SSO(), "SSORiskWebActivity 兜底策略Web页被打开 ")

        // A missing request or url parameter becomes an empty string, which decodes to itself and
        // is rejected below; a missing riskTicket stays null.
        val extra = intent.extras?.getParcelable<RouterRequest>("ROUTER_REQUEST_KEY")
        val url: String = extra?.params?.get("url") ?: ""
        riskTicket = extra?.params?.get("riskTicket")
        val realUrl: String = URLDecoder.decode(url, "UTF-8")
        Logger2.info(LogTag.TAG_SSO(), "SSORiskWebActivity url := $realUrl")

        if(realUrl.isEmpty()) {
            SSOSdk.getRiskHandler()?.cancel()
            finish()
            return
        }

        // A recreated page gets its challenge back from the fragment manager.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, VerificationFragment(realUrl).apply { setVerifyCallback(this@SSORiskWebActivity) })
                .commit()

        findViewById<SSOTitleBarLayout>(R.id.ly_title)!!.setLeftClickListener {
            SSOSdk.getRiskHandler()?.cancel()
            finish()
        }
    }

    override fun onVerifySuccess(ticket: String?) {
        Logger2.info(LogTag.TAG_SSO(), "SSORiskWebActivity 兜底web策略执行完成 进行下一步 ")
        // Null tickets are sent as empty strings, so the body always carries all three keys;
        // VerifyResultCallback receives the server's answer.
        val body = HashMap<String, String>().apply {
            this["challenge"] = "web"
            this["ticket"] = ticket ?: ""
            this["risk_ticket"] = riskTicket ?: ""
        }
        SSONetwork.post(
            UrlConfig.getRiskChallengeUrl(),
            params = body,
            callback = VerifyResultCallback(this)
        )
    }

    override fun onCanceled() {

    }
}
