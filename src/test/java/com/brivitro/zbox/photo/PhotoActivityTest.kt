/*
 * Checks the avatar page opened from the user's own profile. It covers saving the shown picture to
 * the image folder, picking a new picture through the system content picker, uploading it, and how
 * the upload reaches the avatar cache and later the gesture login. openOwnAvatar signs the test
 * account in, loads its user info, taps the avatar row and builds PhotoActivity from the intent
 * that tap started. pick answers the page's picker request with a file URI. The cached avatar is
 * read from AvatarStore under id 4001.
 */
package com.brivitro.zbox.photo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.brivitro.framework.ui.ui.R
import com.brivitro.zbox.account.MineInfoActivity
import com.brivitro.zbox.setting.ZBoxSsoGestureLoginActivity
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.bean.TotpBean
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import store.AvatarStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PhotoActivityTest {

    /** Signs 13800000004 in, opens its profile and taps the avatar, as the user would; the photo page it starts. */
    private fun openOwnAvatar(): PhotoActivity {
        // Stub, SDK, sign-in and user info all come before the profile page is built, so it has a
        // signed-in user to show.
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000004")
        val userInfo = SsoTestSupport.Outcome()
        SSOServiceManager().requestSSOUserInfo(false, TotpBean(), userInfo)
        SsoTestSupport.await { userInfo.done }
        val profile = Robolectric.buildActivity(MineInfoActivity::class.java).setup().get()
        // The tap must start PhotoActivity; that same intent is reused to build the page.
        profile.findViewById<View>(R.id.avatar_layout)!!.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PhotoActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PhotoActivity::class.java, intent).setup().get()
    }

    /** Taps 更换头像 and hands the system picker's answer (the file) back to the page. */
    private fun pick(page: PhotoActivity, file: File) {
        // The change button must issue a GET_CONTENT request for a result. receiveResult then
        // delivers RESULT_OK with the file's URI as data, as the picker would.
        page.findViewById<View>(R.id.btn_change)!!.performClick()
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun ownAvatarIsSavedUploadedCachedAndSyncedOnGestureLogin() {
        val page = openOwnAvatar()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.btn_change)!!.visibility)

        // 保存图片 writes the shown picture into the app's image folder.
        val images = File(PhotoVM().getImageDir())
        // PhotoVM gives the folder path. Counting first lets the check hold even if files are
        // already there, and a null listing (no folder yet) counts as zero.
        val before = images.listFiles()?.size ?: 0
        page.findViewById<View>(R.id.btn_save)!!.performClick()
        assertEquals(before + 1, images.listFiles()!!.size)

        // A real 4×4 PNG is written so the upload carries decodable image content; the
        // refused-upload test uses an empty file instead.
        val picture = File.createTempFile("avatar", ".png").apply {
            val png = ByteArrayOutputStream()
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png)
            writeBytes(png.toByteArray())
        }
        // The upload is asynchronous. The test waits for the store to hold an entry for 4001, then
        // fetches that URL and expects exactly the picked bytes back.
        pick(page, picture)
        // The upload's answer lands in the account list cached at sign-in.
        SsoTestSupport.await { AvatarStore.getInstance().query("4001") != null }
        val avatar = AvatarStore.getInstance().query("4001")!!
        assertArrayEquals(picture.readBytes(), URL(avatar).readBytes())

        // The gesture login takes the stored avatar into the signed-in user.
        assertNotEquals(avatar, SSOSdk.getAccountManager().getCurrentUser()!!.avatar)
        // Before this, the current user's avatar differs from the uploaded one. Building the
        // gesture login page must copy the stored avatar into the current user.
        Robolectric.buildActivity(ZBoxSsoGestureLoginActivity::class.java).setup()
        SsoTestSupport.await { SSOSdk.getAccountManager().getCurrentUser()?.avatar == avatar }
    }

    @Test
    fun refusedUploadIsToldAndLeavesTheCachedAvatar() {
        val page = openOwnAvatar()
        val cached = AvatarStore.getInstance().query("4001")
        // An empty file is expected to be refused: the page shows the failure toast, keeps the
        // earlier cache entry and leaves the change button enabled.
        pick(page, File.createTempFile("empty", ".png"))
        SsoTestSupport.await { ShadowToast.getTextOfLatestToast() == "上传图片失败" }
        assertEquals(cached, AvatarStore.getInstance().query("4001"))
        assertTrue(page.findViewById<View>(R.id.btn_change)!!.isEnabled)
    }
}
