/*
 * Exercises the silent liveness page opened through the router. Before each test a face callback
 * is installed that records success as "success", errors by their message and face-type switches
 * by the type's name. With camera and storage granted, the page copies its licence and model
 * assets into the cache off the UI thread. Detector setup then fails, shown by a failure tip and a
 * toast with the exception text, and nothing reaches the callback. Without permissions it toasts,
 * requests the camera permission and creates no detector. The last two tests use up the restart
 * allowance and press back; each reports a single error message and finishes the page.
 */
package com.brivitro.zbox.face.silent.ui

import android.Manifest
import android.os.Looper
import android.widget.TextView
import com.brivitro.router.ZRouter
import com.brivitro.zbox.face.FaceType
import com.brivitro.zbox.face.ui.FaceAction
import com.brivitro.zbox.sso.SsoTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
class SilentActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Kept so tearDown can close whatever page the test opened. It stays null if a test never
     * opens one.
     */
    private var controller: ActivityController<SilentActivity>? = null
    /**
     * Filled in call order by the callback installed in setUp.
     */
    private val reported = ArrayList<String>()

    @Before
    fun setUp() {
        ZRouter.init(app)
        // The callback is set on the class rather than on an instance. It therefore has to be in
        // place before the page opens, and each setUp replaces the previous one.
        AbstractCameraActivity.setFaceCallback(object : AbstractCameraActivity.FaceCallback {
            override fun onSuccess(action: FaceAction) {
                reported.add("success")
            }

            override fun onError(message: String) {
                reported.add(message)
            }

            override fun switchFaceType(type: FaceType) {
                reported.add(type.name)
            }
        })
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun openLiveness(): SilentActivity {
        assertTrue(ZRouter.open("http://face.brivitro.com/silent/index.html"))
        val intent = shadowOf(app).nextStartedActivity
        controller = Robolectric.buildActivity(SilentActivity::class.java, intent).setup()
        // Idling after setup lets tasks posted during creation run, so the assertions see the
        // page's settled state.
        shadowOf(Looper.getMainLooper()).idle()
        return controller!!.get()
    }

    @Test
    fun livenessRunsUpToTheRefusedLicence() {
        // Granting both permissions before the page opens sends it down the path that copies the
        // assets and sets up the detector.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val activity = openLiveness()
        // The assets are copied off the UI thread.
        SsoTestSupport.await { ShadowToast.getTextOfLatestToast() != null }

        // The licence and the models were copied out of the assets before the detector was configured.
        assertTrue(java.io.File(activity.cacheDir, "assets/KESTREL.lic").isFile)
        assertNull(activity.detector)
        assertEquals("人脸识别加载失败", activity.findViewById<TextView>(com.brivitro.zbox.face.R.id.tv_tip)!!.text.toString())
        assertEquals("STException：licence refused", ShadowToast.getTextOfLatestToast())
        assertTrue(reported.isEmpty())
    }

    @Test
    fun withoutCameraPermissionNothingStarts() {
        val activity = openLiveness()

        assertEquals("无法开启人脸认证，请先开启相机和磁盘读写权限", ShadowToast.getTextOfLatestToast())
        assertNull(activity.detector)
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun faceOutOfBoundsOnceTheRestartsAreUsedUpReportsTheFailure() {
        val activity = openLiveness()
        // Setting restartCount to maxRestartCount leaves no restarts. Status 2008 is therefore
        // reported once through onError, and the page finishes.
        activity.restartCount = activity.maxRestartCount
        activity.onFaceStatus(2008)

        assertEquals(listOf("检测失败"), reported)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backReportsTheCancel() {
        val activity = openLiveness()
        // Back reports a cancel message through onError and finishes the page.
        activity.findViewById<TextView>(com.brivitro.zbox.face.R.id.back)!!.performClick()

        assertEquals(listOf("人脸取消"), reported)
        assertTrue(activity.isFinishing)
    }
}
