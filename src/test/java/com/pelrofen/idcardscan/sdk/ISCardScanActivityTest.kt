package com.pelrofen.idcardscan.sdk

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ISCardScanActivityTest {

    private val folder = File(RuntimeEnvironment.getApplication().cacheDir, "idcardscan")

    @After
    fun takeCardAway() {
        ISCardScanActivity.handIn(null)
    }

    /** Opens the scanner as the ID-card page does and shows it one camera frame. */
    private fun scanOneFrame(): Activity {
        // The device has a back camera.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val intent = Intent(RuntimeEnvironment.getApplication(), ISCardScanActivity::class.java)
            .putExtra("EXTRA_KEY_IMAGE_FOLDER", folder.absolutePath)
            .putExtra("EXTRA_KEY_TIPS", "请将身份证放在框内识别")
        val page = Robolectric.buildActivity(ISCardScanActivity::class.java, intent).setup().get()
        val camera = Camera.open()
        val size = camera.parameters.previewSize
        page.onPreviewFrame(ByteArray(size.width * size.height * 3 / 2), camera)
        val end = System.currentTimeMillis() + 5_000
        while (!page.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return page
    }

    @Test
    fun theCardInFrontOfTheCameraIsReadAndItsPhotoSaved() {
        ISCardScanActivity.handIn(ResultData("张三", "110101199001011234", "男", "1990-01-01", "北京市东城区", "汉",
            true, null, null))

        val page = scanOneFrame()

        assertTrue(page.isFinishing)
        val result = shadowOf(page).resultIntent.getSerializableExtra("EXTRA_KEY_RESULT") as ResultData
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals("110101199001011234", result.id)
        assertTrue(File(result.oriImagePath).length() > 0)
    }

    @Test
    fun withNoCardTheScannerKeepsLooking() {
        val page = scanOneFrame()

        assertFalse(page.isFinishing)
    }
}
