/*
 * Checks the cert camera page reached through the router: a link carrying maskType is opened, and
 * the activity it starts is built from that intent. Before each test, a fixed 856x540 blue bitmap
 * is handed to the camera view, and the capture test expects the returned picture to have that
 * width. When the camera permission is granted, tapping the shutter finishes the page with
 * RESULT_OK, the same mask type and a cert_path file holding the picture. When it is denied, the
 * tap neither finishes the page nor sets a result. Every controller is kept, so each opened page
 * is paused, stopped and destroyed after its test.
 */
package com.brivitro.zbox.face.id

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.widget.ImageView
import com.brivitro.router.ZRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CertCameraActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds every controller built by openCamera, so tearDown can close each page in turn.
     */
    private val opened = ArrayList<ActivityController<CertCameraActivity>>()

    @After
    fun tearDown() {
        // Closed pages leave the router's activity stack, as on a device.
        opened.forEach { it.pause().stop().destroy() }
    }

    @Before
    fun setUp() {
        ZRouter.init(app)
        CameraView.handIn(Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
    }

    private fun openCamera(maskType: Int): CertCameraActivity {
        // The router must accept the link. The activity it started is then taken from the
        // application shadow and built into a real page.
        assertTrue(ZRouter.open("https://sso.brivitro.com/sdk/clap/cert/idcard.html?maskType=$maskType"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CertCameraActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(CertCameraActivity::class.java, intent).setup().also { opened.add(it) }.get()
    }

    private fun awaitFinish(activity: Activity) {
        // Polls for up to 10 seconds and drains the main looper every 5 ms. Finishing may happen
        // after performClick returns, so a single check could miss it.
        val end = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun capturedCardComesBackAsCertPathWithItsMask() {
        val activity = openCamera(1002)
        // The page asked for the camera; the user grants it.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        // The permission answer is fed in by hand, because Robolectric records the request but
        // never answers it.
        activity.onRequestPermissionsResult(
            CertCameraActivity.CAMERA_PERMISSION_REQUEST_CODE,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED)
        )
        // The mask view takes its type from the routed link's maskType, 1002 here.
        assertEquals(1002, activity.maskView.maskType)

        activity.findViewById<ImageView>(com.brivitro.zbox.face.R.id.iv_camera)!!.performClick()
        awaitFinish(activity)

        // Once the page has finished, the shadow exposes the result code and intent the page set.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val data = shadowOf(activity).resultIntent
        assertEquals(1002, data.getIntExtra("maskType", 0))
        val picture = BitmapFactory.decodeFile(File(data.getStringExtra("cert_path")!!).path)
        assertEquals(856, picture.width)
    }

    @Test
    fun deniedCameraTakesNoPicture() {
        val activity = openCamera(1001)
        activity.onRequestPermissionsResult(
            CertCameraActivity.CAMERA_PERMISSION_REQUEST_CODE,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        activity.findViewById<ImageView>(com.brivitro.zbox.face.R.id.iv_camera)!!.performClick()
        // One idle pass runs anything the click posted, so a finish or result caused by it would
        // show up in the checks below.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).resultIntent)
    }
}
