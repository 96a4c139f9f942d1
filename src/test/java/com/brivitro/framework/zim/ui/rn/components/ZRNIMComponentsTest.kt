/*
 * Renders each IM view the way React Native's UI manager would. render() initialises ZRN, sets up
 * Fresco once, resumes an activity on a test React context, and finds the view manager by name in
 * the package's list. It then creates view 1 and applies the props wrapped under a single "params"
 * key. The user tests first register a user on the stub server and sign in, then poll with waitFor
 * for the asynchronous lookup to land on the view. The QR code and watermark tests check the
 * drawable produced synchronously by the props.
 */
package com.brivitro.framework.zim.ui.rn.components

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.waitFor
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.brivitro.framework.zrn.ZRN
import com.brivitro.framework.zrn.react.ZRNReactPackage
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.server.ImRoutes

/** The IM views an RN page renders: created from the package's view managers, props set as the UI manager sets them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ZRNIMComponentsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Suppress("UNCHECKED_CAST")
    private fun render(name: String, params: JavaOnlyMap): View {
        // ZRN is initialised on every render, before the package's view managers are created.
        ZRN.init(app)
        // React Native's Fresco module sets up Fresco when the RN host starts
        // (its Java heap memory chunks: the native ones do not load here)
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
        }
        val reactContext = TestReactContext(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The resumed activity gives the context a current activity, which the themed context
        // below is built on as well.
        reactContext.onHostResume(activity)
        // The manager is picked by its name, and the unchecked cast lets createView and
        // updateProperties work with a plain View.
        val manager = ZRNReactPackage().createViewManagers(reactContext).first { it.name == name } as ViewManager<View, *>
        // The view is created with tag 1 and no initial props; everything comes through
        // updateProperties next.
        val view = manager.createView(1, ThemedReactContext(reactContext, activity), null, null, null)
        // Each of these components takes its data as one "params" map, so the props hold only that
        // key.
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of("params", params)))
        return view
    }

    @After
    fun tearDown() {
        // Each user test signs in, so every test logs out afterwards.
        ZIMSDK.logout()
    }

    @Test
    fun userNameTextShowsTheUsersName() {
        // The registered user has an empty remark, and the text must show true_name.
        ImRoutes.putUser("""{"id":"rnc-u2","true_name":"李四","remark":""}""")
        signInToIm("rnc-u1")
        val view = render("ZRNIMUserNameText", JavaOnlyMap.of("userId", "rnc-u2", "textSize", 14.0)) as TextView
        // The name appears only after the lookup completes, so waitFor polls until the text
        // matches.
        waitFor("no name") { view.text.toString() == "李四" }
        // The view keeps the user id it shows under this tag.
        assertEquals("rnc-u2", view.getTag(R.id.zim_tag_view_key))
    }

    @Test
    fun avatarOfAUserWithoutOneIsLookedUp() {
        ImRoutes.putUser("""{"id":"rnc-u4","true_name":"王五","avatar":"https://img.example/a.png"}""")
        signInToIm("rnc-u3")
        // With an empty avatar for a single chat (chatType 0.0), the view has nothing to show and
        // must look the user up.
        val view = render("ZIMAvatarImage", JavaOnlyMap.of("chatType", 0.0, "userId", "rnc-u4", "avatar", "", "nickName", "王五"))
        // Right after the props are set, the tag holds the id of the user whose lookup is pending.
        assertEquals("rnc-u4", view.getTag(R.id.zim_tag_view_message_avatar))
        // the reply for this user is applied once: the view stops waiting for it
        waitFor("avatar not looked up") { view.getTag(R.id.zim_tag_view_message_avatar) == "" }
        // The looked-up avatar URL is stored in the user manager, and that stored value is what
        // this checks.
        assertEquals("https://img.example/a.png", ZIMSDK.userManager().getUser("rnc-u4")!!.avatar)
    }

    @Test
    fun qrcodeShowsTheCodeAtTheGivenSize() {
        val view = render("ZRNIMQrcode", JavaOnlyMap.of("url", "https://h5.example/group?id=9", "width", 100.0, "height", 100.0)) as ImageView
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        // The bitmap width is the 100 dp width converted to pixels and rounded. For example, at
        // density 2.0 the result is (200 + 0.5).toInt() = 200.
        val px = (100 * app.resources.displayMetrics.density + 0.5f).toInt()
        assertEquals(px, bitmap.width)
    }

    @Test
    fun watermarkTilesTheBackground() {
        val view = render("ZRNIMWatermark", JavaOnlyMap.of("color", "#33000000"))
        // The watermark is drawn as a bitmap drawable set as the view's background.
        assertTrue(view.background is BitmapDrawable)
    }
}
