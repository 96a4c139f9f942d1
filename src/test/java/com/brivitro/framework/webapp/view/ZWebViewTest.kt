package com.brivitro.framework.webapp.view

import com.brivitro.base.putToStub
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.TextView
import com.brivitro.framework.webapp.R
import com.brivitro.framework.webapp.view.script.ZMASWindowInterface
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.tencent.smtt.sdk.QbSdk
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import stub.server.StubServer
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import androidx.appcompat.app.AppCompatActivity

/** A mini-app page in ZWebView: its package is fetched and served, and its script reaches the native APIs. */
@RunWith(RobolectricTestRunner::class)
class ZWebViewTest {
    private lateinit var view: ZWebView
    private lateinit var inner: android.webkit.WebView
    private lateinit var shadow: ShadowWebView

    @Before
    fun setUp() {
        // the X5 core is not downloaded: pages run on the system web view
        QbSdk.forceSysWebView()
        QbSdk.disAllowThirdAppDownload()
        ZMASWindowManager.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        view = ZWebView(activity)
        // The view sits in a live activity so that loadView, failView and the fail message can be
        // looked up by id.
        activity.setContentView(view)
        // This cast relies on the system web view forced in the first lines of setUp.
        inner = view.webView.view as android.webkit.WebView
        shadow = shadowOf(inner)
    }

    /**
     * A minimal WebResourceRequest for the client callbacks: always main frame and GET, with no
     * redirect, no gesture and no headers.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /**
     * Polls for up to 5 s, idling the main looper before each check so that results posted back
     * from background threads are delivered. It sleeps 20 ms between rounds and fails with the
     * given label on time-out.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Zips the name-to-text map in memory, one entry per file, and publishes the bytes at path
     * through putToStub.
     */
    private fun putPackage(server: StubServer, path: String, files: Map<String, String>) {
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use { out ->
            files.forEach { (name, text) -> out.putNextEntry(ZipEntry(name)); out.write(text.toByteArray()); out.closeEntry() }
        }
        putToStub(path, zip.toByteArray())
    }

    /** Page → bridge script → native: "yy://" makes native fetch the queue; the answer goes back to the page. */
    private fun pageCalls(vararg messages: JSONObject): String {
        val client = shadow.webViewClient
        // The bridge script signals pending messages by navigating to this URL. The client must
        // swallow it and answer by loading _fetchQueue into the page.
        assertTrue(client.shouldOverrideUrlLoading(inner, request("yy://__QUEUE_MESSAGE__/")))
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadow.lastLoadedUrl)
        // The queue goes back URL-encoded as a JSON array, as the page's answer to _fetchQueue
        // would.
        val queue = URLEncoder.encode(JSONArray(messages.toList()).toString(), "UTF-8")
        assertTrue(client.shouldOverrideUrlLoading(inner, request("yy://return/_fetchQueue/$queue")))
        // The wait matches the last message's callbackId, so with several messages it is the last
        // one's answer that is read.
        waitFor("the answer") { shadow.lastEvaluatedJavascript?.contains(messages.last().getString("callbackId")) == true }
        val js = shadow.lastEvaluatedJavascript
        // The native answer is a call to _handleMessageFromNative(...). Its argument is cut out
        // and wrapped as {"m": ...}, so getString("m") yields the message text, which is parsed
        // again to read responseData.
        val message = JSONObject(JSONObject("{\"m\":" + js.substringAfter("_handleMessageFromNative(").substringBeforeLast(");") + "}").getString("m"))
        return message.getString("responseData")
    }

    @Test
    fun miniAppPageLoadsFromItsPackage() {
        val server = StubServer.start()
        // The package for id demo goes under miniapp/package/demo, and a URL whose first path
        // segment is demo is served from it.
        putPackage(server, "miniapp/package/demo", mapOf("index.html" to "<html><body>演示小程序</body></html>"))

        view.loadUrl2("http://127.0.0.1/demo/index.html")
        // loadUrl2 finishes in the background, so the test waits until the URL reaches the web
        // view.
        waitFor("the page") { shadow.lastLoadedUrl == "http://127.0.0.1/demo/index.html" }

        // Robolectric requests no resources itself, so the interception is called directly to show
        // that the page body comes from the unpacked package.
        val response = shadow.webViewClient.shouldInterceptRequest(inner, request("http://127.0.0.1/demo/index.html"))
        assertNotNull(response)
        assertEquals("<html><body>演示小程序</body></html>", response!!.data.readBytes().toString(Charsets.UTF_8))
        // the page finishes: the content shows and the page is asked for its size
        shadow.webViewClient.onPageFinished(inner, "http://127.0.0.1/demo/index.html")
        assertEquals(View.GONE, view.findViewById<View>(R.id.loadView)!!.visibility)
        assertTrue(shadow.lastEvaluatedJavascript.contains("_WebDrawSize.onSize"))
    }

    @Test
    fun missingPackageShowsTheFailure() {
        StubServer.start()
        // Nothing is published under this id, so the fetch fails and the view shows failView with
        // the download-failure text.
        view.loadUrl2("http://127.0.0.1/nothing-here/index.html")
        waitFor("the failure") { view.findViewById<View>(R.id.failView)!!.visibility == View.VISIBLE }
        assertEquals("资源包下载失败", view.findViewById<TextView>(R.id.zmas_webapp_fail_message)!!.text.toString())
    }

    @Test
    fun packageCutOffWhileUnpackingIsFetchedAgainOnTheNextLoad() {
        val server = StubServer.start()
        val whole = ByteArrayOutputStream()
        ZipOutputStream(whole).use { out ->
            out.putNextEntry(ZipEntry("index.html")); out.write("<html>旧</html>".toByteArray())
            // 4096 seeded random bytes barely compress, so cutting the archive in half lands
            // inside this entry and unpacking fails.
            out.putNextEntry(ZipEntry("app.js")); out.write(ByteArray(4096).also { java.util.Random(1).nextBytes(it) })
        }
        // Only the first half of the archive is published: the download succeeds but the unzip
        // does not.
        putToStub("miniapp/package/cut", whole.toByteArray().copyOf(whole.size() / 2))
        var result: String? = null
        val callback = object : uf.MiniAppLoader.LoadCallback {
            override fun onSuccess(path: String) { result = java.io.File(path, "index.html").readText() }
            override fun onFailure(code: Int, msg: String) { result = msg }
        }
        uf.MiniAppLoader.getInstance().load("cut", callback)
        waitFor("the failure") { result == "资源包解压失败" }

        // A whole package replaces the cut one. The second load must fetch again rather than reuse
        // partly unpacked files, and the new index.html text proves it.
        putPackage(server, "miniapp/package/cut", mapOf("index.html" to "<html>新</html>"))
        result = null
        uf.MiniAppLoader.getInstance().load("cut", callback)
        waitFor("the package") { result != null }
        assertEquals("<html>新</html>", result)
    }

    @Test
    fun pageStoresAndReadsDataThroughTheBridge() {
        val set = JSONObject().put("handlerName", "setStorage").put("callbackId", "cb_1")
            .put("data", JSONObject().put("key", "token").put("data", "abc").put("ssoAppId", "app1").toString())
        // Code "0" marks a successful setStorage. The value is kept per ssoAppId as well as per
        // key.
        assertEquals("0", JSONObject(pageCalls(set)).getString("code"))

        val get = JSONObject().put("handlerName", "getStorage").put("callbackId", "cb_2")
            .put("data", JSONObject().put("key", "token").put("ssoAppId", "app1").toString())
        val answer = JSONObject(pageCalls(get))
        assertEquals("abc", answer.getJSONObject("data").getString("data"))

        // another app's space does not see it
        val other = JSONObject().put("handlerName", "getStorage").put("callbackId", "cb_3")
            .put("data", JSONObject().put("key", "token").put("ssoAppId", "app2").toString())
        // The stored value sits at data.data, and it is JSON null when that app has nothing under
        // the key.
        assertTrue(JSONObject(pageCalls(other)).getJSONObject("data").isNull("data"))

        val unknown = JSONObject().put("handlerName", "noSuchApi").put("callbackId", "cb_4")
        // An unknown handlerName still gets an answer, carrying code 1002.
        assertEquals("1002", JSONObject(pageCalls(unknown)).getString("code"))
    }

    @Test
    fun localHostServesCachedPhotosButNotTheAppsFiles() {
        val photo = java.io.File(inner.context.cacheDir, "photo.jpg").apply { writeText("图") }
        val data = java.io.File(inner.context.filesDir, "data.txt").apply { writeText("数据") }
        // For the ztb.web.app host the URL path is taken as a local file path. A file under
        // cacheDir is served, while one under filesDir gets null, so the web view handles that
        // request itself.
        assertNotNull(shadow.webViewClient.shouldInterceptRequest(inner, request("http://ztb.web.app" + photo.path)))
        assertNull(shadow.webViewClient.shouldInterceptRequest(inner, request("http://ztb.web.app" + data.path)))
    }

    @Test
    fun windowAnswersReachOnlyIframesOfThePagesOrigin() {
        val window = shadow.getJavascriptInterface("__zmas__window") as ZMASWindowInterface
        view.loadUrl2("https://h5.example/page.html")
        // callNative answers later, through a callToJSEvent script evaluated in the page.
        window.callNative("{\"method\":\"PortalFont.canUse\",\"callbackId\":\"w-2\",\"params\":{\"name\":\"NoSuchFont\"}}")
        waitFor("the window answer") { shadow.lastEvaluatedJavascript?.contains("callToJSEvent") == true }
        // Only the ending of the answer script is checked: its last argument is the target '/',
        // which limits delivery to the page's own origin.
        assertTrue(shadow.lastEvaluatedJavascript, shadow.lastEvaluatedJavascript.endsWith("}, '/'); };"))
    }

    @Test
    fun pageCallsWindowApisThroughZmasWindow() {
        val window = shadow.getJavascriptInterface("__zmas__window") as ZMASWindowInterface
        view.loadUrl2("https://h5.example/page.html")
        // syncCallNative returns its answer directly as JSON; an unknown font gives data.result
        // false.
        val sync = JSONObject(window.syncCallNative("{\"method\":\"PortalFont.canUse\",\"params\":{\"name\":\"NoSuchFont\"}}"))
        assertEquals(false, sync.getJSONObject("data").getBoolean("result"))

        val server = StubServer.start()
        server.route("GET", "/zwebview-test/hello") { StubServer.Reply.json("{\"hello\":\"web\"}") }
        // ZMNetwork.request makes a real GET to the stub route, so the answer only arrives after
        // the network call.
        window.callNative("{\"method\":\"ZMNetwork.request\",\"callbackId\":\"w-1\",\"params\":{\"url\":\"" +
                server.baseUrl() + "zwebview-test/hello\",\"method\":\"GET\"}}")
        waitFor("the window answer") { shadow.lastEvaluatedJavascript?.contains("callToJSEvent") == true }
        // The payload inside callToJSEvent('...') is URL-encoded, so it is decoded before the
        // callback id and the reply body are looked for.
        val data = URLDecoder.decode(shadow.lastEvaluatedJavascript.substringAfter("callToJSEvent('").substringBefore("')"), "UTF-8")
        assertTrue(data, data.contains("w-1") && data.contains("hello"))
    }
}
