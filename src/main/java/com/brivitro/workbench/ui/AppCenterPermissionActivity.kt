/*
 * Shows a permission-application web page inside an activity shrunk to a centred, dialog-sized
 * window. onCreate styles the window, inflates the binding, sizes the window, builds the page URL
 * from intent extras and the SSO environment, and places a fragment from
 * PortalOriginal.fragmentFactory into webLayout with that URL as its "url" argument. Of the
 * PageCallback events, only progress is acted on, by hiding the progress bar. Activity results are
 * forwarded to every attached fragment, and page tracking is reported on pause and resume.
 */
package com.brivitro.workbench.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import webpage.PageCallback
import tracking.TrackingHelper
import portal.PortalOriginal
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.framework.zmas.cat.page.PageName
import com.brivitro.workbench.R
import com.brivitro.workbench.databinding.AcAppCenterPermissionDialogBinding
import com.brivitro.workbench.utils.WindowStyler
import com.brivitro.zbox.sso.sdk.SSOSdk

@PageName(name = "page_portal_permission")
@Route(path = "/portalworkbench/applyPermission")
class AppCenterPermissionActivity: AppCompatActivity(), PageCallback {

    /**
     * Assigned in onCreate; onProgressChanged reads it, so a progress event before onCreate would
     * throw UninitializedPropertyAccessException.
     */
    lateinit var binding: AcAppCenterPermissionDialogBinding

    override fun onReceivedError(errorCode: Int, description: String?) {

    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onTitleChanged(title: String?) {

    }

    override fun onStatusChanged(status: Int) {

    }

    override fun onScrollChanged(scrollY: Int) {

    }

    override fun onProgressChanged(progress: Int) {
        // The bar hides at 95 rather than 100, e.g. 94 keeps it visible and 95 hides it.
        binding.progressBar.visibility = if (progress >= 95) View.GONE else View.VISIBLE
    }

    override fun onRefreshChanged(isRefreshing: Boolean) {

    }

    /**
     * Sizes come from the current display metrics, e.g. a 1080x2400 screen gives a 972x1680
     * window; onCreate calls this after setContentView.
     */
    fun setDialogSize() {
        val params: WindowManager.LayoutParams = window.attributes

        // 1. 设置居中对齐
        params.gravity = Gravity.CENTER

        // 2. 计算宽度：屏幕宽度的 90%
        params.width = (resources.displayMetrics.widthPixels * 0.9).toInt()

        // 3. 计算高度：屏幕高度的 70%
        params.height = (resources.displayMetrics.heightPixels * 0.7).toInt()

        // The modified attributes only take effect once they are assigned back to the window.
        window.attributes = params
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each attached fragment, including the hosted web fragment, receives the result with the
        // same request and result codes.
        if (supportFragmentManager.fragments.isNotEmpty()) {
            supportFragmentManager.fragments.forEach {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowStyler.apply(this)
        super.onCreate(savedInstanceState)
        binding = AcAppCenterPermissionDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setDialogSize()
        binding.closeButton.setOnClickListener {
            finish()
        }
        val appId = intent?.getStringExtra("appId")
        // Keeps only the text after the last underscore, e.g. "app_menu_42" gives "42"; a value
        // with no underscore is kept whole, and a missing extra gives null.
        val menuId = try {
            intent?.getStringExtra("menuId")?.split("_")?.lastOrNull()
        } catch (e: Exception) {
            ""
        }
        val testUrl = intent?.getStringExtra("test_url")
        val releaseUrl = intent?.getStringExtra("release_url")
        val type = intent?.getStringExtra("type")
        // A test_url or release_url extra is used as given, so it must end in "?" or "&" for the
        // query appended below to form valid parameters; a missing or empty extra falls back to
        // the built-in base for the current environment.
        val webUrl = if (SSOSdk.isTestEnvironment()) {
            if (testUrl.isNullOrEmpty()) {
                "https://apply-test.example/h5/applyIntercept?"
            } else {
                testUrl
            }
        } else  {
            if (releaseUrl.isNullOrEmpty()) {
                "https://apply.example/h5/applyIntercept?"
            } else {
                releaseUrl
            }
        }
        val webFragment = PortalOriginal.fragmentFactory()?.create(this)
        val bundle = Bundle()
        // The type parameter is appended only when the extra is non-empty.
        val typeSuffix = if (!type.isNullOrEmpty()) {
            "&type=$type"
        } else {
            ""
        }
        // For example, base "…/applyIntercept?", menuId "42", appId "a1" and type "x" give
        // "…/applyIntercept?menuId=42&appId=a1&type=x"; a null menuId or appId is written as the
        // text "null".
        bundle.putString("url", "${webUrl}menuId=$menuId&appId=$appId${typeSuffix}")
        // When the factory returns null, no fragment is added and only the close button and
        // progress bar are shown.
        webFragment?.let {
            it.arguments = bundle
            supportFragmentManager.beginTransaction().replace(R.id.webLayout, it).commit()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageResume in onResume so that each visible period is tracked.
        TrackingHelper.onPagePause(this)
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.onPageResume(this)
    }
}
