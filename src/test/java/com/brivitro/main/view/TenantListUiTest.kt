/*
 * One test signs a user in, opens the tenant list through ZRouter by its address, and builds the
 * activity from the intent the router started. The list fills asynchronously, so the test waits
 * for an adapter and then measures and lays out the RecyclerView, so that a view holder exists
 * before row 0 is read. It logs out at the end so that the signed-in state does not carry into
 * other tests.
 */
package com.brivitro.main.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.main.R
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.main.waitFor
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tenant list opened through the app's own router lists the signed-in phone's tenants from the account service. */
@RunWith(RobolectricTestRunner::class)
class TenantListUiTest {

    private fun openList(): TenantListUi {
        val app = RuntimeEnvironment.getApplication()
        // open returns true when the address is routed; it only queues the intent.
        assertTrue(ZRouter.open("https://h5.m.zto.cn/info/TenantListUi.html"))
        // The queued intent is taken from the application shadow and used to create the activity
        // itself.
        return Robolectric.buildActivity(TenantListUi::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun listsTheTenantsAndMarksTheMainOne() {
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000025")
        val page = openList()
        val rows = page.findViewById<RecyclerView>(R.id.rl_tenant_view)!!
        assertTrue("no tenant list", waitFor { rows.adapter != null })
        rows.measure(0, 0)
        rows.layout(0, 0, 480, 800)
        assertEquals(1, rows.adapter!!.itemCount)
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("吴十", row.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        assertEquals("华东分拨中心", row.findViewById<TextView>(R.id.tv_campus)!!.text.toString())
        assertTrue(row.findViewById<TextView>(R.id.tv_main_tenant)!!.isShown)
        // back in the title bar closes the list
        page.findViewById<android.view.ViewGroup>(R.id.ly_title)!!.getChildAt(0).performClick()
        assertTrue(page.isFinishing)
        SSOSdk.logout()
    }
}
