package com.brivitro.workbench.ui

import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.framework.webapp.WebFragment
import com.brivitro.workbench.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The "apply for permission" dialog page opened by its ARouter path: the apply page of the menu and app in the web
 * container (the last part of the menu id, the type when given; a release address given by the caller wins), its
 * progress bar gone once the page has loaded, and the close button.
 */
@RunWith(RobolectricTestRunner::class)
class AppCenterPermissionActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ARouter.init(app)
    }

    private fun open(vararg extras: Pair<String, String>): AppCenterPermissionActivity {
        val postcard = ARouter.getInstance().build("/portalworkbench/applyPermission")
        extras.forEach { postcard.withString(it.first, it.second) }
        LogisticsCenter.completion(postcard)
        return Robolectric.buildActivity(AppCenterPermissionActivity::class.java,
            Intent(app, postcard.destination).putExtras(postcard.extras)).setup().get()
    }

    private fun web(activity: AppCenterPermissionActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.webLayout) as WebFragment

    @Test
    fun applyPageOfTheMenuOpensAndCloses() {
        val activity = open("appId" to "app9", "menuId" to "portal_menu_45", "type" to "1")
        val page = web(activity)
        assertEquals("https://apply.example/h5/applyIntercept?menuId=45&appId=app9&type=1", page.arguments!!.getString("url"))

        val progress = activity.findViewById<View>(R.id.progressBar)!!
        assertEquals(View.VISIBLE, progress.visibility)
        WebFragment.getLoadListener(page).onProgressChanged(null, 100)
        assertEquals(View.GONE, progress.visibility)

        activity.findViewById<View>(R.id.closeButton)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun callersReleaseAddressWinsAndNoTypeAddsNone() {
        val activity = open("appId" to "app9", "menuId" to "45", "release_url" to "https://apply.example/h5/other?")
        assertEquals("https://apply.example/h5/other?menuId=45&appId=app9", web(activity).arguments!!.getString("url"))
    }
}
