/*
 * Runs the photo flow end to end. CameraBuilder.takePhoto starts ZCameraActivity, which asks the
 * camera app to write a picture to a URI it supplies and passes the file's path to the callback
 * once that app reports success. The test plays the camera app through Robolectric's activity
 * results, first cancelling and then writing a small PNG to the requested place.
 */
package com.syderia.zcamera.sdk

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import appcontext.AppContextHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class ZCameraActivityTest {

    /**
     * A getter, so each read returns the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<ZCameraActivity>? = null
    private val photos = ArrayList<String>()

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        // Only the last page built is left here, since the cancelled one is torn down inside the
        // test.
        controller?.pause()?.stop()?.destroy()
    }

    /** The watermark camera as a page would start it: CameraBuilder opens the camera page, which asks the camera app. */
    private fun takePhoto(): ZCameraActivity {
        CameraBuilder.takePhoto { path, _ -> photos.add(path) }
        // The intent CameraBuilder started; building the activity from it gives the page its
        // extras.
        val intent = shadowOf(app).nextStartedActivity
        controller = Robolectric.buildActivity(ZCameraActivity::class.java, intent).setup()
        return controller!!.get()
    }

    // One test: FileProvider keeps its roots for the process, and each Robolectric test has its own files dir.
    @Test
    fun photoTheCameraAppWroteComesBackToTheCallerAndACancelReturnsNothing() {
        val cancelled = takePhoto()
        val first = shadowOf(cancelled).nextStartedActivityForResult
        // Delivers the cancel as the result of that request, and idling then runs whatever the
        // page posted.
        shadowOf(cancelled).receiveResult(first.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(photos.isEmpty())
        assertTrue(cancelled.isFinishing)
        // Torn down now, because the next takePhoto replaces controller.
        controller!!.pause().stop().destroy()

        val activity = takePhoto()
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The camera app writes the photo where it was asked to.
        val uri = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The output URI's last segment is used as the file name under the SDK's image folder,
        // which matches the path the callback reports below.
        val file = File(ZCameraSdk.getRootDir() + "/image", uri.lastPathSegment!!)
        FileOutputStream(file).use {
            // A 64x48 solid green PNG. PNG is lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        // The callback receives the absolute path of the file the camera app wrote.
        assertEquals(listOf(file.absolutePath), photos)
        assertTrue(activity.isFinishing)
    }
}
