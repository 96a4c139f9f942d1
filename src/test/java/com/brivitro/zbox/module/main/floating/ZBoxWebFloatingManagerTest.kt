package com.brivitro.zbox.module.main.floating

import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.brivitro.framework.webapp.bridge.ZTOBridgeWebView
import com.brivitro.framework.webapp.restore.ZboxWebRestoreInfo
import com.brivitro.zbox.module.main.waitFor
import com.brivitro.zbox.sso.sdk.SSOSdk
import floatwindow.FloatingViewManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import restore.WebRestoreManager

/** The app's floating init task sets the manager up; a page the web container records floats over the top page. */
@RunWith(RobolectricTestRunner::class)
class ZBoxWebFloatingManagerTest {

    @Test
    fun aRecordedPageFloatsIsStoredWithItsSnapshotAndComesBackAtSignIn() {
        SSOSdk.logout()
        // ZBoxApplication's init tasks run off the main thread: wait for the floating task's store
        assertTrue("floating init task did not run", waitFor { ZBoxWebFloatingManager.cache != null })
        ZBoxWebFloatingManager.setFloatingEnabled(true)
        // no recent visits or floating button left by web pages of earlier tests
        ZBoxWebFloatingManager.removeFromLastVisit(ZBoxWebFloatingManager.loadLastVisitFloatingInfo())
        ZBoxWebFloatingManager.hideFloatingView()
        ZBoxWebFloatingManager.clearFloatingInfo()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val url = "https://h5.example/floating-test.html"
        val info = ZboxWebRestoreInfo(url, url, "审批", "", null, ZTOBridgeWebView(RuntimeEnvironment.getApplication(), false))
        info.addFloatingWindow = true
        WebRestoreManager.record(info, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))

        val entry = ZBoxWebFloatingManager.getFloatingInfos().single()
        assertEquals(url, entry.url)
        assertEquals("审批", entry.title)
        assertEquals(url, entry.desc)  // no description: the url stands in
        assertTrue("snapshot not written", File(entry.previewImagePath!!).length() > 0)
        assertEquals(url, ZBoxWebFloatingManager.loadLastVisitFloatingInfo().first().url)
        // the floating button over the top page counts the windows
        val view = FloatingViewManager.getView("ZBoxWebFloatingView") as ZBoxWebFloatingView
        assertEquals(activity.findViewById<ViewGroup>(android.R.id.content), view.parent)
        assertEquals("1", view.text.toString())

        // the login chain reloads the windows from the store
        ZBoxWebFloatingManager.floatingInfos.clear()
        ZBoxWebFloatingManager.loadFloatingInfoFromCache()
        assertEquals(url, ZBoxWebFloatingManager.getFloatingInfos().single().url)

        // removing the last window (floating off, no recent visits) hides the button
        ZBoxWebFloatingManager.setFloatingEnabled(false)
        ZBoxWebFloatingManager.removeFloatingInfo(entry)
        assertNull(FloatingViewManager.getView("ZBoxWebFloatingView"))
        ZBoxWebFloatingManager.setFloatingEnabled(true)
    }

    @Test
    fun windowsReloadedFromTheStoreKeepTheNewestFirst() {
        assertTrue("floating init task did not run", waitFor { ZBoxWebFloatingManager.cache != null })
        ZBoxWebFloatingManager.clearFloatingInfo()
        ZBoxWebFloatingManager.addFloatingInfo(ZBoxWebFloatingInfo("旧", "", "https://h5.example/old.html", "", 1000))
        ZBoxWebFloatingManager.addFloatingInfo(ZBoxWebFloatingInfo("新", "", "https://h5.example/new.html", "", 2000))
        ZBoxWebFloatingManager.loadFloatingInfoFromCache()
        assertEquals(listOf("新", "旧"), ZBoxWebFloatingManager.getFloatingInfos().map { it.title })
        ZBoxWebFloatingManager.clearFloatingInfo()
    }
}
