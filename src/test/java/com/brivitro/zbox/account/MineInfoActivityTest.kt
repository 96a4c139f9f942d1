/*
 * Robolectric tests of the profile page against the stub SSO server. open() signs a user in, loads
 * it as sign-in does and then builds the page, so the shown fields come from that loaded user and
 * from a later profile call. Copying the nickname goes through a dialog menu to the clipboard. The
 * phone row starts the phone page only under a pendant config that allows it, and the @After
 * resets that config so it does not carry over to other tests.
 */
package com.brivitro.zbox.account

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.brivitro.framework.ui.ui.R
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.bean.TotpBean
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import ys.PendantConfig

@RunWith(RobolectricTestRunner::class)
class MineInfoActivityTest {

    /** Signs 13800000001 in, loads its user as the sign-in does, and opens the profile page. */
    private fun open(): ActivityController<MineInfoActivity> {
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000001")
        val userInfo = SsoTestSupport.Outcome()
        SSOServiceManager().requestSSOUserInfo(false, TotpBean(), userInfo)
        // Blocks until the user load is done, so the page reads a loaded user when it is built.
        SsoTestSupport.await { userInfo.done }
        // Built without an intent; the page takes everything from the signed-in session.
        return Robolectric.buildActivity(MineInfoActivity::class.java).setup()
    }

    @After
    fun noPendantConfig() {
        SSOSdk.setPendantConfig(null)
    }

    @Test
    fun profileShowsTheSignedInUserAndCopiesItsNickname() {
        val controller = open()
        val page = controller.get()
        assertEquals("zhangsan", page.findViewById<TextView>(R.id.user_name_text)!!.text.toString())
        assertEquals("张三", page.findViewById<TextView>(R.id.full_name_text)!!.text.toString())
        assertEquals("+86 13800000001", page.findViewById<TextView>(R.id.mobile_text)!!.text.toString())
        assertEquals("华东分拨中心-运营部", page.findViewById<TextView>(R.id.department_text)!!.text.toString())
        assertEquals("zhangsan@staff.example", page.findViewById<TextView>(R.id.email_text)!!.text.toString())
        // Nickname and job number come from the profile call.
        SsoTestSupport.await { page.findViewById<TextView>(R.id.nickname_text)!!.text.isNotEmpty() }
        assertEquals("张三", page.findViewById<TextView>(R.id.nickname_text)!!.text.toString())
        assertEquals("E1001", page.findViewById<TextView>(R.id.job_number_text)!!.text.toString())

        page.findViewById<View>(R.id.nickname_copy_layout)!!.performClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 0 of the menu copies the nickname to the clipboard.
        menu.listView.performItemClick(null, 0, 0)
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("张三", clipboard.primaryClip!!.getItemAt(0).text.toString())
        controller.destroy()
    }

    @Test
    fun phoneRowOpensThePhonePageOnlyWhenTheHostAllowsPhoneEdits() {
        var controller = open()
        controller.get().findViewById<View>(R.id.phone_layout)!!.performClick()
        // Under the default config the phone row starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        controller.destroy()

        // Needs a new page, because the config is read by a page built after it is set.
        SSOSdk.setPendantConfig(PendantConfig(true, ""))
        controller = Robolectric.buildActivity(MineInfoActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.phone_layout)!!.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PhoneActivity::class.java.name, intent.component!!.className)
        // The phone page receives the number with its area code in the "mobile" extra.
        assertEquals("+86 13800000001", intent.getStringExtra("mobile"))
        controller.destroy()
    }
}
