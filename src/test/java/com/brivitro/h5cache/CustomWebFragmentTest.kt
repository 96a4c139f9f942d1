package com.brivitro.h5cache

import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.framework.webapp.WebFragment
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.tencent.smtt.sdk.QbSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * Job 20: the H5 page by its ARouter path (/h5/h5) hosts the app's web page: the bar shows while the first load is
 * under way, a failed load shows the error with its code and retry loads again, back goes to the web page.
 */
@RunWith(RobolectricTestRunner::class)
class CustomWebFragmentTest {

    @Before
    fun setUp() {
        QbSdk.forceSysWebView()
        QbSdk.disAllowThirdAppDownload()
        ZMASWindowManager.init(RuntimeEnvironment.getApplication())
        ARouter.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun webTabShowsProgressErrorAndRetries() {
        val url = StubServer.start().baseUrl() + "web/page.html"
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = ARouter.getInstance().build("/h5/h5").withString("url", url).withString("name", "工作台")
            .navigation() as CustomWebFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val root = page.requireView()
        val web = page.childFragmentManager.findFragmentByTag(CustomWebFragment.WEB_FRAGMENT_TAG) as WebFragment
        assertTrue(web is H5CacheManager.CacheWebFragment)
        val inner = web.ztoBridgeWebView.webView.view as android.webkit.WebView
        val shadow = shadowOf(inner)
        assertEquals(url, shadow.lastLoadedUrl)

        val progress = root.findViewById<View>(R.id.progressBar)!!
        val error = root.findViewById<View>(R.id.layout_error)!!
        // the first load: the bar shows until it nears its end, and back is the host's meanwhile
        shadow.webChromeClient.onProgressChanged(inner, 30)
        assertEquals(View.VISIBLE, progress.visibility)
        assertFalse(page.onBackPressed())
        shadow.webChromeClient.onProgressChanged(inner, 100)
        assertEquals(View.GONE, progress.visibility)
        // a later load does not bring the bar back
        shadow.webChromeClient.onProgressChanged(inner, 40)
        assertEquals(View.GONE, progress.visibility)

        // the load fails: the error and its code show; retry loads the page again
        shadow.webViewClient.onPageStarted(inner, url, null)
        shadow.webViewClient.onReceivedError(inner, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        shadow.webViewClient.onPageFinished(inner, url)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("errorCode:-2\nnet::ERR_NAME_NOT_RESOLVED", root.findViewById<TextView>(R.id.txt_error_hint)!!.text.toString())
        val reloads = shadow.reloadInvocations
        root.findViewById<View>(R.id.btn_error)!!.performClick()
        assertEquals(reloads + 1, shadow.reloadInvocations)
        shadow.webViewClient.onPageStarted(inner, url, null)
        shadow.webViewClient.onPageFinished(inner, url)
        assertEquals(View.GONE, error.visibility)

        // with the page shown, back is the web page's: nothing to go back to
        assertFalse(page.onBackPressed())
    }
}
