/*
 * Drives the passport-recognition page under Robolectric for two certificate types passed in the
 * msg_type_text extra. For the waybill type, the upload button goes straight to the cert camera
 * with mask type 1003. A JPEG handed back under the camera's path extra is then compressed into
 * the page's image folder and shown in the certificate view. For any other type, the button first
 * opens a popup asking where the photo comes from, and its camera entry starts the same camera
 * request. Each test builds its own activity through open, which sets up the app-context holder
 * before the page is created.
 */
package com.brivitro.zbox.cert

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import appcontext.AppContextHolder
import com.brivitro.framework.ui.ui.R
import com.brivitro.zbox.face.id.CertCameraActivity
import com.brivitro.zbox.sso.SsoTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PassportRecognitionActivityTest {

    /**
     * The app-context holder is set before the activity is built. setup() then takes the page
     * through create, start and resume, so its views exist when the test looks them up.
     */
    private fun open(certType: String): PassportRecognitionActivity {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), PassportRecognitionActivity::class.java).putExtra("msg_type_text", certType)
        return Robolectric.buildActivity(PassportRecognitionActivity::class.java, intent).setup().get()
    }

    @Test
    fun waybillPhotoFromTheCertCameraIsCompressedIntoThePagesFolderAndShown() {
        val page = open("运单")
        assertEquals("请选择运单照片", page.findViewById<TextView>(R.id.tv_prompt)!!.text.toString())

        page.findViewById<Button>(R.id.btn_upload)!!.performClick()
        // The shadow records the click's launch instead of running it. The next started-for-result
        // entry is the request the test later answers.
        val camera = shadowOf(page).nextStartedActivityForResult
        assertEquals(CertCameraActivity::class.java.name, camera.intent.component!!.className)
        assertEquals(1003, camera.intent.getIntExtra("maskType", 0))

        // the camera answers with the photo it took
        val photo = File(page.cacheDir, "taken.jpg")
        // A small gray 64x48 JPEG written to the cache acts as the taken photo. receiveResult then
        // delivers its path as if the camera had finished with RESULT_OK.
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra(CertCameraActivity.CERT_PATH_EXTRA, photo.absolutePath))

        val cert = page.findViewById<ImageView>(R.id.iv_cert)!!
        // The image appears asynchronously, so the test waits for the view's drawable before it
        // lists the folder.
        SsoTestSupport.await { cert.drawable != null }
        val compressed = File(page.imageDir).listFiles()!!
        // There is exactly one .jpg in imageDir. The photo handed in stays in the cache directory,
        // so this file is the page's compressed copy.
        assertEquals(1, compressed.size)
        assertTrue(compressed[0].name.endsWith(".jpg"))
    }

    @Test
    fun otherCertificatesAskWhereThePhotoComesFrom() {
        val page = open("护照")
        page.findViewById<Button>(R.id.btn_upload)!!.performClick()
        // Popup windows are tracked on the application's shadow, not on the activity's, so the
        // latest one is read from there.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertNotNull(popup)
        assertTrue(popup.isShowing)
        assertEquals("请选择护照照片", popup.contentView.findViewById<TextView>(R.id.tv_title)!!.text.toString())

        popup.contentView.findViewById<TextView>(R.id.tv_camera)!!.performClick()
        assertEquals(1003, shadowOf(page).nextStartedActivityForResult.intent.getIntExtra("maskType", 0))
    }
}
