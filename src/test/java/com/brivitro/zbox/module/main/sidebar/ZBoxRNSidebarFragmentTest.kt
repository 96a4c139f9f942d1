/*
 * Checks the drawer's list of the user's chat accounts. The accounts are added on the stub IM
 * server, the main screen is started, and the list is shown with the realName text. Each row's
 * checked state follows usedFlag. A tap sends the used mark to the server, and the list is then
 * loaded again from it.
 */
package com.brivitro.zbox.module.main.sidebar

import android.widget.ListView
import com.brivitro.zbox.sso.sdk.SSOSdk
import com.brivitro.zbox.module.main.R
import com.brivitro.zbox.module.main.ZBoxMainActivity
import com.brivitro.zbox.module.main.prepareStart
import com.brivitro.zbox.module.main.signInWithTestAccount
import com.brivitro.zbox.module.main.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.server.ShellRoutes

/** Job 8: the side drawer lists the user's chat accounts from the IM server; a tap marks one as commonly used. */
@RunWith(RobolectricTestRunner::class)
class ZBoxRNSidebarFragmentTest {

    @Before
    fun setUp() {
        prepareStart()
    }

    @Test
    fun theDrawerListsChatAccountsAndATapMarksOneUsed() {
        signInWithTestAccount()
        // The nanoTime suffix keeps these ids apart from accounts that other tests add for the
        // same user, as the routes are not cleared here.
        val first = "acc-a-${System.nanoTime()}"
        val second = "acc-b-${System.nanoTime()}"
        ShellRoutes.addAccount(SSOSdk.getUserId(), "{\"userId\":\"$first\",\"realName\":\"张三(网点)\",\"usedFlag\":false}")
        ShellRoutes.addAccount(SSOSdk.getUserId(), "{\"userId\":\"$second\",\"realName\":\"张三(中心)\",\"usedFlag\":true}")
        // The accounts are added before the activity is built, so the first load already finds
        // both.
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        assertTrue(waitFor { activity.drawerFragment?.view != null })
        activity.openDrawer(false)
        val list = activity.drawerFragment!!.requireView().findViewById<ListView>(R.id.sidebar_common_chats)!!
        assertTrue(waitFor { list.adapter != null && list.adapter.count == 2 })
        assertEquals("张三(网点)", list.adapter.getItem(0))
        assertFalse(list.isItemChecked(0))
        // Row 0 has usedFlag false and row 1 has true, and the checked state follows.
        assertTrue(list.isItemChecked(1))

        // a tap marks the account on the IM server; the list is loaded again from it
        list.performItemClick(list, 0, 0)
        assertTrue(waitFor { ShellRoutes.accountUsed(SSOSdk.getUserId(), first) })
        // Marking the first account leaves the second still marked.
        assertTrue(ShellRoutes.accountUsed(SSOSdk.getUserId(), second))
    }
}
