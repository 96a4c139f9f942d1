/*
 * Drives the ZMSSOZMAS bridge methods through ZMASWindowManager the way a web page would, under
 * Robolectric, and checks what comes back. pageCall sends an asynchronous request, runs an
 * optional user action, then waits through SsoTestSupport until the callback has stored a result.
 * syncCall uses the manager's direct return instead and expects no error and a map as data. Each
 * test first initialises the window manager with the application. Some tests also start
 * SsoTestSupport, sign a user in, or initialise ZRouter before calling.
 */
package com.brivitro.zbox.zmas.bridge

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import com.brivitro.router.ZRouter
import com.brivitro.zbox.face.id.CameraView
import com.brivitro.zbox.face.id.CertCameraActivity
import com.brivitro.zbox.sso.SsoTestSupport
import config.UrlConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/** A page calls "ZMSSOZMAS.*" through the window manager, as its JS does. */
@RunWith(RobolectricTestRunner::class)
class ZMSSOBridgeTest {

    /**
     * A getter, not a stored value: each access asks RuntimeEnvironment for the current
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** [meanwhile] is what the user does before the answer comes. */
    private fun pageCall(method: String, params: Map<String, Any?> = emptyMap(), meanwhile: () -> Unit = {}): ZMASWindowResult<Any?> {
        // Stays null until the protocol's call hands over a reply; the wait below polls on it.
        var result: ZMASWindowResult<Any?>? = null
        // The request carries the method name, a fixed callback id and the page's parameters, as a
        // page's JS call would.
        val bean = ZMASWindowRequestBean().apply {
            this.method = method
            callbackId = "cb"
            this.params = params
        }
        // The three-argument call is the asynchronous path: the reply arrives later through the
        // protocol object rather than as a return value.
        ZMASWindowManager.getInstance().call(app, bean, object : ZMASCallProtocol<Any?>() {
            override fun call(r: ZMASWindowResult<Any?>) {
                result = r
            }
        })
        // Runs after the request has gone out but before the wait, so user actions such as taking
        // a photo happen while the page is still waiting for its answer.
        meanwhile()
        // Polls until the callback has stored a reply; the non-null assertion below relies on
        // this.
        SsoTestSupport.await { result != null }
        return result!!
    }

    private fun syncCall(method: String): Map<*, *> {
        val bean = ZMASWindowRequestBean().apply {
            this.method = method
            params = emptyMap<String, Any>()
        }
        // The two-argument call returns its result directly, so no waiting is needed here.
        val result = ZMASWindowManager.getInstance().call<Any?>(app, bean)
        assertNull(result.error)
        return result.data as Map<*, *>
    }

    @Test
    fun pageRequestGoesOutWithTheSignedInSessionAndGetsItsReply() {
        // The backend the request below reaches, and the signed-in session it carries, come from
        // SsoTestSupport.
        SsoTestSupport.start()
        ZMASWindowManager.init(app)
        SsoTestSupport.signIn("13800000001")

        // The page asks the bridge to send a GET to the user-info URL. The reply's params wrap the
        // HTTP body as a string under "body", which is parsed a second time to reach
        // user.userName.
        val reply = pageCall("ZMSSOZMAS.request", mapOf("url" to UrlConfig.getSsoUserInfoUrl(), "method" to "GET"))
        assertNull(reply.error)
        val body = JSON.toJSON(reply.params) as JSONObject
        val user = JSON.parseObject(body.getString("body")).getJSONObject("user")
        assertEquals("zhangsan", user.getString("userName"))

        // the SDK config the page reads names the app and the service it talks to
        val config = syncCall("ZMSSOZMAS.getConfig")
        // appId is expected to be the package name, and baseUrlOfAPI the base URL from UrlConfig.
        assertEquals(app.packageName, config["appId"])
        assertEquals(UrlConfig.getBaseUrl(), config["baseUrlOfAPI"])
    }

    @Test
    fun regionsComeGroupedWithThePopularOnesFirst() {
        SsoTestSupport.start()
        ZMASWindowManager.init(app)
        // getRegions takes no parameters; its reply's list holds groups, each with a title and a
        // data array of regions.
        val reply = pageCall("ZMSSOZMAS.getRegions")
        assertNull(reply.error)
        // Serialised and parsed again so the params, whatever type they arrive as, can be read as
        // fastjson objects.
        val list = JSON.parseObject(JSON.toJSONString(reply.params)).getJSONArray("list")
        val first = list.getJSONObject(0)
        // The first group is the popular one, and its first entry must have country number +86.
        assertEquals("热门", first.getString("title"))
        assertEquals("+86", first.getJSONArray("data").getJSONObject(0).getString("countryNumber"))
        // Later groups are titled by letter; the Y group must exist and contain the expected
        // country name.
        val letterY = list.map { it as JSONObject }.firstOrNull { it.getString("title") == "Y" }
        assertNotNull(letterY)
        assertTrue(letterY!!.getJSONArray("data").any { (it as JSONObject).getString("countryName") == "英国" })
    }

    @Test
    fun takeIdCardAnswersThePageWithThePhotoOfTheCertCamera() {
        SsoTestSupport.start()
        ZMASWindowManager.init(app)
        // Routing is set up before the call; the camera screen is then looked for among the
        // activities the app started.
        ZRouter.init(app)
        // The bitmap handed to CameraView is 856 px wide, and the returned photo file is checked
        // for that width at the end, which ties the answer to this image.
        CameraView.handIn(Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888))
        // Assigned inside the meanwhile block, so the activity can still be torn down after the
        // reply has come.
        var camera: ActivityController<CertCameraActivity>? = null
        val reply = pageCall("ZMSSOZMAS.takeIdCard", mapOf("type" to "1")) {
            // the camera opens for the card's portrait side; the user lets it take the photo
            var intent: Intent? = null
            // Polls until the bridge has started an activity, keeping that intent to launch the
            // same screen under Robolectric.
            SsoTestSupport.await { shadowOf(app).nextStartedActivity.also { intent = it } != null }
            assertEquals(CertCameraActivity::class.java.name, intent!!.component!!.className)
            // setup takes the activity through create, start and resume with the very intent the
            // bridge sent.
            camera = Robolectric.buildActivity(CertCameraActivity::class.java, intent).setup()
            // The permission result is delivered by hand with the activity's own request code, as
            // if the user granted the camera.
            camera!!.get().onRequestPermissionsResult(CertCameraActivity.CAMERA_PERMISSION_REQUEST_CODE,
                arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
            // Clicking iv_camera is the shutter press; after it the page's reply is expected.
            camera!!.get().findViewById<ImageView>(com.brivitro.zbox.face.R.id.iv_camera)!!.performClick()
        }
        assertNull(reply.error)
        val photo = JSON.toJSON(reply.params) as JSONObject
        // The request's type "1" must come back as mask type "1001".
        assertEquals("1001", photo.getString("maskType"))
        assertEquals(856, BitmapFactory.decodeFile(photo.getString("path")).width)
        // The camera activity is taken down only after the reply, by pausing, stopping and
        // destroying it in order.
        camera!!.pause().stop().destroy()
    }

    /** The start runs under native graphics: a photo file decodes there (with java.io opened to the runtime, README). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhotoFileComesBackAsBase64() {
        // No SSO support is started here; only the window manager is initialised.
        ZMASWindowManager.init(app)
        val file = java.io.File(app.cacheDir, "photo.png")
        // A 40×30 PNG is written to the cache dir; PNG is lossless, so the quality value of 100
        // has no effect.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val reply = pageCall("ZMSSOZMAS.getBase64", mapOf("file" to file.path))
        // The reply's data holds the file's bytes as Base64; decoding them back into a bitmap must
        // give width 40.
        val bytes = Base64.decode((JSON.toJSON(reply.params) as JSONObject).getString("data"), Base64.DEFAULT)
        assertEquals(40, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhotoFileThatIsNotThereAnswersThePageWithAnError() {
        ZMASWindowManager.init(app)
        // A path to a file that was never written, so the reply must carry an error.
        val reply = pageCall("ZMSSOZMAS.getBase64", mapOf("file" to java.io.File(app.cacheDir, "none.png").path))
        assertNotNull(reply.error)
    }
}
