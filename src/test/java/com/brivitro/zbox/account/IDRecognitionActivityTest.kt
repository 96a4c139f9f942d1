/*
 * Robolectric tests of the ID-card recognition flow against the stub SSO server in tenant mode.
 * The page is opened through the router; the front is picked from the album and the back is taken
 * with the cert camera, and each pending activity result is fed back to the page. Submitting opens
 * the result page, whose fields come from the stub's card read. Confirming there records the cert
 * in SsoRoutes and opens the silent face check. Requests finish asynchronously, so the helpers
 * wait with SsoTestSupport.await and take started pages from the application's started-activity
 * queue in order.
 */
package com.brivitro.zbox.account

import android.app.Activity
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brivitro.framework.ui.ui.R
import com.brivitro.router.ZRouter
import com.brivitro.zbox.face.id.CertCameraActivity
import com.brivitro.zbox.face.silent.ui.SilentActivity
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.bean.TotpBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.SsoRoutes
import stub.server.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class IDRecognitionActivityTest {

    /**
     * Kept so tests can check which request paths reached the stub.
     */
    private lateinit var server: StubServer

    @Before
    fun signIn() {
        // the SDK in the mode the app's init task sets (tenant mode)
        server = SsoTestSupport.start(tenant = true)
        // The router needs the Application before signIn and openPage route through it.
        ZRouter.init(RuntimeEnvironment.getApplication())
        SsoTestSupport.signIn(PHONE)
        // Clears any cert stored for PHONE, so each test starts with no card recognised.
        SsoRoutes.forgetCert(PHONE)
        // the user as the sign-in loads it (not certified): the temporary token becomes the session's
        val userInfo = SsoTestSupport.Outcome()
        // Loads the user as sign-in does, then blocks until its outcome is done, so the session
        // token is in place before the page opens.
        SSOServiceManager().requestSSOUserInfo(true, TotpBean(), userInfo)
        SsoTestSupport.await { userInfo.done }
    }

    /** The next page of [type] started (the camera and album pages the test answered itself are passed over). */
    private fun <T : Activity> started(type: Class<T>): T {
        // Each nextStartedActivity call removes one intent, so the polling drops intents of other
        // pages until one for type appears; the captured var needs intent!! because it cannot be
        // smart-cast inside the lambda.
        var intent: Intent? = null
        SsoTestSupport.await {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent != null && intent!!.component?.className == type.name
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun openPage(): IDRecognitionActivity {
        ZRouter.open("https://sso.brivitro.com/sdk/id/recognition/index.html")
        // Runs the router's posted work so the page's intent is queued before started() reads it.
        shadowOf(Looper.getMainLooper()).idle()
        return started(IDRecognitionActivity::class.java)
    }

    private fun photo(name: String): File {
        // Writes a 64x40 grey JPEG under cacheDir/shots, making the folder first, and returns the
        // file.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "shots/$name")
        file.parentFile!!.mkdirs()
        val bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** The front side picked from the album. */
    private fun pickFront(page: IDRecognitionActivity) {
        page.findViewById<View>(R.id.layout_front)!!.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals("上传身份证人像面", popup.contentView.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        popup.contentView.findViewById<TextView>(R.id.tv_album)!!.performClick()
        // The album is started for a result with ACTION_GET_CONTENT; the answer puts the file URI
        // in clipData, as a raw URI item with an empty label, rather than in data.
        val album = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.action)
        val picked = Intent().apply { clipData = ClipData.newRawUri("", Uri.fromFile(photo("front.jpg"))) }
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, picked)
        // Waits until the picked image is shown, which marks that the page has taken the result.
        SsoTestSupport.await { page.findViewById<ImageView>(R.id.iv_front)!!.drawable != null }
    }

    /** The back side taken with the cert camera. */
    private fun takeBack(page: IDRecognitionActivity) {
        page.findViewById<View>(R.id.layout_back)!!.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals("上传身份证国徽面", popup.contentView.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        popup.contentView.findViewById<TextView>(R.id.tv_camera)!!.performClick()
        val camera = shadowOf(page).nextStartedActivityForResult
        assertEquals(CertCameraActivity::class.java.name, camera.intent.component!!.className)
        // The back side's mask type; the camera result echoes the same value through
        // MASK_TYPE_EXTRA along with the photo path.
        assertEquals(1002, camera.intent.getIntExtra("maskType", 0))
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, Intent()
            .putExtra(CertCameraActivity.CERT_PATH_EXTRA, photo("back.jpg").absolutePath)
            .putExtra(CertCameraActivity.MASK_TYPE_EXTRA, 1002))
        SsoTestSupport.await { page.findViewById<ImageView>(R.id.iv_back)!!.drawable != null }
    }

    private fun dialogAfter(previous: android.app.Dialog?): AlertDialog {
        // Waits for a showing AlertDialog that is a different instance from previous, so a dialog
        // left over from an earlier step is not taken for the new one.
        SsoTestSupport.await { ShadowDialog.getLatestDialog().let { it is AlertDialog && it !== previous && it.isShowing } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Reads a TextView's text; the !! fails the test if the id is not in the page.
     */
    private fun text(page: Activity, id: Int) = page.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun recognisedCardIsShownConfirmedAndLeadsToTheFaceCheck() {
        val page = openPage()
        pickFront(page)
        takeBack(page)
        page.findViewById<Button>(R.id.btn_submit)!!.performClick()

        // The card read opens the result page with its fields and the name-and-phone mark.
        val result = started(IDUpLoadResultActivity::class.java)
        // Recognition alone moves the stub's cert to idcard_uploaded, before anything is
        // confirmed.
        assertEquals("idcard_uploaded", SsoRoutes.certOf(PHONE)!!.get("status").asString)
        assertEquals("陈静", text(result, R.id.tv_name))
        assertEquals("310101199001011234", text(result, R.id.tv_id))
        assertEquals("2035-06-01", text(result, R.id.tv_validity))
        assertEquals("上海市公安局黄浦分局", text(result, R.id.tv_organization))
        assertEquals("上海市黄浦区中山东一路1号", text(result, R.id.tv_address))
        // The mark is the shown name followed by the last four digits of PHONE: 13800000005 gives
        // 0005.
        assertEquals("陈静0005", text(result, R.id.mark_view))

        // The user corrects the name and confirms: the certification waits for the face check, which opens.
        result.findViewById<TextView>(R.id.tv_name)!!.text = "陈晶"
        // The edited name is what confirm sends, as the stored name checked below shows.
        result.findViewById<Button>(R.id.btn_confirm)!!.performClick()
        started(SilentActivity::class.java)
        // After confirm the cert is idcard_submitted and waits for the face check.
        assertEquals("idcard_submitted", SsoRoutes.certOf(PHONE)!!.get("status").asString)
        assertEquals("陈晶", SsoRoutes.certOf(PHONE)!!.get("name").asString)

        // Submitting the card again: the service says it is submitted, and the page offers the face check.
        val before = ShadowDialog.getLatestDialog()
        // Submitting the same card again gets the already-submitted answer, and the dialog's
        // positive button goes straight to the face check.
        page.findViewById<Button>(R.id.btn_submit)!!.performClick()
        val dialog = dialogAfter(before)
        assertEquals("身份证信息已提交，请继续完成人脸认证", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        started(SilentActivity::class.java)
    }

    @Test
    fun anEmptyNameIsNotSentAndACancelledFaceCheckCanBeRetried() {
        val page = openPage()
        pickFront(page)
        takeBack(page)
        page.findViewById<Button>(R.id.btn_submit)!!.performClick()
        val result = started(IDUpLoadResultActivity::class.java)

        result.findViewById<TextView>(R.id.tv_name)!!.text = ""
        // With an empty name, confirm only shows a toast; the stub must have received no confirm
        // request.
        result.findViewById<Button>(R.id.btn_confirm)!!.performClick()
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast())
        assertNull(server.received().firstOrNull { it.path == "/api/v1/cert/idcard/confirm" })

        // The title bar's face action opens the face check; leaving it offers another try, which opens it again.
        result.findViewById<ViewGroup>(R.id.title_bar)!!.getChildAt(2).performClick()
        val face = started(SilentActivity::class.java)
        val before = ShadowDialog.getLatestDialog()
        // Leaving the face page brings up the retry dialog, and its positive button opens the face
        // check again.
        face.findViewById<View>(com.brivitro.zbox.face.R.id.back)!!.performClick()
        val dialog = dialogAfter(before)
        assertEquals("人脸识别超时，是否切换其他方式认证？", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        started(SilentActivity::class.java)
    }

    @Test
    fun oneSideAloneIsNotRecognised() {
        val page = openPage()
        pickFront(page)
        val before = ShadowDialog.getLatestDialog()
        // With only the front side set, submit shows a dialog and stores no cert.
        page.findViewById<Button>(R.id.btn_submit)!!.performClick()
        val dialog = dialogAfter(before)
        assertEquals("未能识别身份证，请重新拍摄", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(SsoRoutes.certOf(PHONE))
        // No confirm request may reach the stub when recognition fails.
        assertNull(server.received().firstOrNull { it.path == "/api/v1/cert/idcard/confirm" })
    }

    companion object {
        /**
         * The signed-in number; its last four digits appear in the result page's mark.
         */
        const val PHONE = "13800000005"
    }
}
