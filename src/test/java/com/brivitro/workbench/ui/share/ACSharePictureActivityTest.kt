/*
 * Robolectric tests that open the share-picture activity through the router with an "onShareImage"
 * activity callback. They check that the QR code image decodes to the shared link, and that the
 * long image is made only after a WebEvent with code 666 brings back a screenshot path. setUp
 * readies the stub server and router, empties the router's page stack, records every URL the
 * router resolves into opened, and deletes any long image left behind. Each test clicks a button
 * and then answers the page by posting WebEvents on the default EventBus, so a click alone never
 * produces a file.
 */
package com.brivitro.workbench.ui.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import appcontext.AppContextHolder
import com.brivitro.cloud.idleUntil
import com.brivitro.router.ZRouter
import com.brivitro.router.app.AppActivityManager
import com.brivitro.router.ZRouterClient
import com.brivitro.router.core.Warehouse
import com.brivitro.workbench.R
import com.brivitro.workbench.utils.AvatarLoader
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import eventbus.WebEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The portal's share-picture page opened by its link, as a portal page opens it (with the callback the page answers
 * with its screenshot): the QR code of the shared link, the long image made from the page's screenshot and saved,
 * or handed to the forward picker; other web events make nothing.
 */
@RunWith(RobolectricTestRunner::class)
class ACSharePictureActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled by the router-found listener and read by idleUntil polling; a copy-on-write list lets
     * both use it without a lock.
     */
    private val opened = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        StubServer.start()
        // The router is set up against this test's Application on every run, because Robolectric
        // gives each test a fresh Application.
        ZRouter.init(app)
        // pages of earlier tests (another Application) are off the router's page stack: the router starts from this app
        AppActivityManager.getInstance().run { while (topActivity != null) onActivityDestroyed(topActivity) }
        // Records every routed URL so the share test can read the forward-picker route; tearDown
        // sets the listener back to null so later tests do not write into this list.
        Warehouse.setGlobalRouterFoundListener { url, _ -> opened.add(url) }
        // A long image left by an earlier test would fail the save test's assertFalse and would
        // let the share test's exists check pass without this run making it.
        File(AvatarLoader.getImageDir(), "long_web_share.jpg").delete()
    }

    @After
    fun tearDown() {
        Warehouse.setGlobalRouterFoundListener(null)
    }

    private fun open(): ActivityController<ACSharePictureActivity> {
        // The shared link and title travel URL-encoded as shareUrl and shareTitle; open fails the
        // test if the router refuses the URL.
        assertTrue(ZRouter.open("https://h5.workbench.example/portalworkbench/share?shareUrl=" +
                "https%3A%2F%2Fh5.workbench.example%2Fapp%2Fattendance&shareTitle=考勤",
            ZRouterClient.Builder().activityCallBack("onShareImage").build()))
        // nextStartedActivity removes the intent from the queue, and the activity is then built
        // from it and taken through create, start and resume by setup().
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ACSharePictureActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ACSharePictureActivity::class.java, intent).setup()
    }

    /**
     * Copies the bitmap's ARGB pixels row by row (stride equals width), wraps them as a ZXing
     * luminance source, binarizes them and decodes; decode throws when no QR code is found, which
     * fails the test.
     */
    private fun qrText(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    /** The screenshot the portal page hands back (a file it wrote). */
    private fun pageScreenshot(): String {
        val file = File(app.cacheDir, "page_screenshot.jpg")
        // A solid 300x600 JPEG, taller than wide; every call overwrites the same cache file and
        // returns its absolute path.
        val bitmap = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 110, 255)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    @Test
    fun qrCodeOfTheSharedLinkAndSaveMakesTheLongImage() {
        val controller = open()
        val activity = controller.get()
        assertEquals("生成分享图", activity.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        val qr = activity.findViewById<ImageView>(R.id.iv_qr_code)!!.drawable.toBitmap()
        // The expected text is the decoded shareUrl with the activity's shareKey appended and the
        // title percent-encoded by Uri.encode, so the non-ASCII title is compared in its encoded
        // form.
        assertEquals("https://h5.workbench.example/app/attendance?shareKey=${activity.getShareKey()}&title=" + android.net.Uri.encode("考勤"), qrText(qr))

        // Save only starts the request; nothing is written until the page answers.
        activity.findViewById<TextView>(R.id.btn_save)!!.performClick()
        val longImage = File(AvatarLoader.getImageDir(), "long_web_share.jpg")
        // Code 1 also carries a screenshot path, but the page writes nothing for it, as the
        // following assertFalse checks.
        EventBus.getDefault().post(WebEvent(1, pageScreenshot()))
        assertFalse(longImage.exists())

        EventBus.getDefault().post(WebEvent(666, pageScreenshot()))
        // Only code 666 builds the image; the success toast marks that the file has been written.
        idleUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        val saved = BitmapFactory.decodeFile(longImage.absolutePath)
        // Checks that the saved image is taller than it is wide.
        assertTrue(saved.height > saved.width)
        controller.pause().stop().destroy()
    }

    @Test
    fun shareToBoxHandsTheLongImageToTheForwardPicker() {
        val controller = open()
        controller.get().findViewById<TextView>(R.id.btn_share_to_box)!!.performClick()
        // The same 666 answer, given after share-to-box, routes to the forward handler instead of
        // showing a toast.
        EventBus.getDefault().post(WebEvent(666, pageScreenshot()))
        idleUntil { opened.isNotEmpty() }
        // single() also checks that exactly one URL was routed: the forward picker in select mode
        // with an image digest.
        assertEquals("https://com.brivitro.im.handler.MessageForwardHandler?forwardType=select&digest=[图片]", opened.single())
        assertTrue(File(AvatarLoader.getImageDir(), "long_web_share.jpg").exists())

        controller.get().findViewById<TextView>(R.id.btn_close)!!.performClick()
        // Close finishes the activity.
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
    }
}
