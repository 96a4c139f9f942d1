/*
 * Drives two React Native modules taken from the app's package, using a test React context. The
 * network module's requests go to routes on the stub server, and their outcome is recorded through
 * a proxy Promise, so a resolve or a reject can be read back with its arguments. The action sheet
 * module must show a popup with the title and the actions, and call back with the tapped action's
 * index and title. The Config shadows the bridge's argument helper and instruments the bridge
 * package, so bridge maps work in this test.
 */
package com.brivitro.connect.module

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.brivitro.framework.zmas.window.ZMASWindow
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.brivitro.framework.zrn.react.ZRNReactPackage
import com.brivitro.zbox.module.main.waitFor
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import java.lang.reflect.Proxy

/** Job 22: a React Native page's "ZRNNetwork" requests and "ZRNActionSheet" sheet, through the app's modules. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class BRNNetworkTest {

    /**
     * Each call on the promise is stored as its method name and arguments; access is locked
     * because the test polls this list while the module settles the promise.
     */
    private val settled = mutableListOf<Pair<String, Array<Any?>>>()
    /**
     * The proxy answers any Promise method the same way, so the test sees a resolve or a reject in
     * the same shape.
     */
    private val promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, m, args ->
        synchronized(settled) { settled.add(m.name to (args ?: arrayOf())) }
        null
    } as Promise

    /**
     * Picks the module whose getName matches from those the package creates; first() throws if
     * there is none.
     */
    private fun module(context: TestReactContext, name: String) =
        ZRNReactPackage().createNativeModules(context).first { it.name == name }

    @Test
    fun aGetSendsItsParamsInTheQueryAndAFailedStatusRejects() {
        val app = RuntimeEnvironment.getApplication()
        ZMASWindow.init(app)
        val server = StubServer.start()
        // The route answers 200 only when the id arrives as exactly "A 1", so the space in the
        // value must survive the trip through the query.
        server.route("GET", "/brn-test/orders") { request ->
            if (request.query["id"] == "A 1") StubServer.Reply.json("{\"id\":\"A 1\"}") else StubServer.Reply.status(404, "{}")
        }
        val network = module(TestReactContext(app), "ZRNNetwork") as BRNNetwork
        val url = server.baseUrl() + "brn-test/orders"
        // No method is given in this first request; the route is GET only, and the request must
        // still resolve.
        network.request(JavaOnlyMap.of("url", url, "params", JavaOnlyMap.of("id", "A 1")), promise)
        assertTrue(waitFor { synchronized(settled) { settled.size == 1 } })
        assertEquals("resolve", settled[0].first)
        // A resolve passes one map holding the status code and the raw response text.
        val reply = settled[0].second[0] as ReadableMap
        assertEquals(200, reply.getInt("statusCode"))
        assertEquals("{\"id\":\"A 1\"}", reply.getString("responseString"))

        network.request(JavaOnlyMap.of("url", url, "method", "GET", "params", JavaOnlyMap.of("id", "B")), promise)
        assertTrue(waitFor { synchronized(settled) { settled.size == 2 } })
        assertEquals("reject", settled[1].first)
        // A reject's second argument is the map that carries the failed status, here the 404 from
        // the route.
        assertEquals(404, (settled[1].second[1] as ReadableMap).getInt("statusCode"))
    }

    @Test
    fun aGetParamHoldingAnAmpersandReachesTheServerWhole() {
        val app = RuntimeEnvironment.getApplication()
        ZMASWindow.init(app)
        val server = StubServer.start()
        server.route("GET", "/brn-test/search") { StubServer.Reply.json("{}") }
        val network = module(TestReactContext(app), "ZRNNetwork") as BRNNetwork
        // The ampersand in R&D must be encoded in the query, or the server would see it split into
        // two parameters.
        network.request(JavaOnlyMap.of("url", server.baseUrl() + "brn-test/search", "params", JavaOnlyMap.of("q", "R&D")), promise)
        assertTrue(waitFor { synchronized(settled) { settled.size == 1 } })
        assertEquals("resolve", settled[0].first)
        // The server must have received a single parameter q with the whole value.
        assertEquals(mapOf("q" to "R&D"), server.received().last { it.path == "/brn-test/search" }.query)
    }

    @Test
    fun theSheetShowsTheActionsAndAnswersTheTappedOne() {
        val app = RuntimeEnvironment.getApplication()
        val context = TestReactContext(app)
        // Resuming the host with an activity gives the sheet a window to show its popup in.
        context.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        val answers = mutableListOf<ReadableMap>()
        // a native array lists its maps as plain maps, as JavaOnlyArray.from keeps them
        (module(context, "ZRNActionSheet") as BRNActionSheet).show(JavaOnlyMap.of("title", "操作",
            "actions", JavaOnlyArray.from(listOf(mapOf("title" to "复制"), mapOf("title" to "删除")))),
            Callback { args -> answers.add(args[0] as ReadableMap) })
        // The sheet is shown through the main looper, so that looper is idled before the popup is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val sheet = shadowOf(app).latestPopupWindow
        assertTrue(sheet.isShowing)
        val rows = sheet.contentView as LinearLayout
        // The title row comes first, so each action sits one child below its index in the actions
        // array.
        assertEquals(listOf("操作", "复制", "删除"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
        // Child 2 is the second action, 删除, so the callback must report index 1 and that title,
        // and the sheet must close.
        rows.getChildAt(2).performClick()
        assertEquals(1, answers.single().getInt("index"))
        assertEquals("删除", answers.single().getString("title"))
        assertTrue(!sheet.isShowing)
    }
}
