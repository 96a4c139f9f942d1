/*
 * Shows the cloud home screen: a grid of cooperation apps, plugin-supplied title and views, space
 * shortcuts, and a two-tab pager of file lists with quick visit at position 0 and recents at
 * position 1. initView wires the views and click handlers, and onViewCreated registers the
 * fragment for lazy loading and asks the plugin registry for app configs. onDestroyView undoes the
 * listener registrations. A non-empty user info string loads cloud info and shows the footer
 * views, while onLazyLoad and the upload button reload or refresh the child lists; currentTab,
 * kept by the tab listener, decides which list the upload button refreshes.
 */
package com.brivitro.cloud.main

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.brivitro.cloud.R
import com.brivitro.cloud.adapter.CombinedMenuAdapter
import com.brivitro.cloud.core.CloudPluginRegistry
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.databinding.FragmentMycloudMainLayoutBinding
import com.brivitro.cloud.foundation.SafeClickListener
import com.brivitro.cloud.foundation.ToastUtils
import com.brivitro.cloud.model.CooperationAppConfig
import com.brivitro.cloud.upload.api.IZBoxFileListener
import com.brivitro.base.ui.BaseFragment
import com.brivitro.framework.zmas.cat.page.PageName
import com.brivitro.router.ZRouter
import lazyload.HomePageLazyListener
import logging.CloudLogger
import tracking.TrackingHelper

@Route(path = "/mycloud/MyCloudMainFragment")
@PageName(name = "page_cloud")
open class CloudPreViewFragment : BaseFragment<FragmentMycloudMainLayoutBinding, CloudPreViewVM>(),
    IZBoxFileListener, View.OnClickListener, HomePageLazyListener {
    /**
     * Both list fragments are created through the router in initView and are the exact instances
     * the pager serves, so calling refresh or reload on them reaches the pages the user sees.
     */
    private var recentsFragment: CloudFileListFragment? = null
    private var quickVisitFragment: CloudFileListFragment? = null


    private var combinedMenuAdapter: CombinedMenuAdapter? = null
    private val appConfigs = mutableListOf<CooperationAppConfig>()

    /**
     * Pager position of the selected tab; 0 matches the pager's first page, so the upload button
     * refreshes the quick visit list until another tab is selected.
     */
    private var currentTab = 0
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Scoped to this fragment and created on first access, which is the loadUserInfo call in
     * initData.
     */
    private val userInfoVM by lazy {
        ViewModelProvider(this).get(CloudUserInfoVM::class.java)
    }

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_mycloud_main_layout
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initViewModel(): CloudPreViewVM {
        return ViewModelProvider(this).get(CloudPreViewVM::class.java)
    }

    override fun initData() {
        super.initData()
        userInfoVM.loadUserInfo()
    }

    override fun initView() {
        super.initView()
        binding.ibSearch.setOnClickListener(SafeClickListener(this))
        binding.ibUploadList.setOnClickListener(SafeClickListener(this))
        binding.tvMySpace.setOnClickListener(SafeClickListener(this))
        binding.tvGroupSpace.setOnClickListener(SafeClickListener(this))
        binding.tvSharedSpace.setOnClickListener(SafeClickListener(this))
        binding.tvUseSpace.setOnClickListener(SafeClickListener(this))
        attachPluginViews()
        // The adapter starts with the empty appConfigs list; the grid shows items only after
        // replaceData below receives a non-empty config list.
        combinedMenuAdapter = CombinedMenuAdapter(context ?: activity, appConfigs)
        combinedMenuAdapter?.setOnItemClickListener { adapter, view, position ->
            combinedMenuAdapter?.data?.get(position)?.let {
                // A config with a non-empty error only shows that error as a toast and returns
                // before openUrl, so its url is never opened; a null or empty error falls through
                // to open the url.
                it.error.takeIf { errMsg ->
                    !errMsg.isNullOrEmpty()
                }?.apply {
                    ToastUtils.show(this)
                    return@setOnItemClickListener
                }
            }
            ZBoxCloudSDK.adapter.openUrl(activity, combinedMenuAdapter?.data?.get(position)?.url)
        }
        gridLayoutManager = GridLayoutManager(context ?: activity, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return 1
                }
            }
        }
        binding.rvAppList.layoutManager = gridLayoutManager
        binding.rvAppList.adapter = combinedMenuAdapter
        // Between 2 and 5 apps fill one row; otherwise the grid uses 5 columns
        CloudPluginRegistry.getAppConfigProvider()?.getAppConfigs()?.apply {
            if (isNotEmpty()) {
                // For example, 3 configs give 3 columns in one row, 1 config still gets 5 columns,
                // and 7 configs give 5 columns laid out as rows of 5 and 2.
                gridLayoutManager?.spanCount = if (size in 2..5) {
                    size
                } else {
                    5
                }
                combinedMenuAdapter?.replaceData(this)
            }
        }

        quickVisitFragment = ARouter.getInstance().build("/mycloud/QuickVisitFragment")
            .navigation() as CloudFileListFragment
        recentsFragment = ARouter.getInstance().build("/mycloud/RecentsFragment")
            .navigation() as CloudFileListFragment
        // With only two pages, a limit of 2 keeps both list fragments alive while either tab is
        // shown.
        binding.viewPaper.offscreenPageLimit = 2
        binding.viewPaper.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return 2
            }

            override fun getItem(position: Int): Fragment {
                // Position 0 maps to quick visit and any other position to recents, matching the
                // getCount of 2.
                return (if (position == 0) quickVisitFragment else recentsFragment)!!
            }
        }
        binding.tabLayout.setupWithViewPager(binding.viewPaper)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab resets to 0, which makes the upload button target the quick visit
                // list.
                currentTab = tab?.position ?: 0
            }

        })
    }

    override fun onLazyLoad() {
        // Called through HomePageLazyListener after the registration in onViewCreated; it reloads
        // user info and both lists together.
        refreshFileLists()
    }

    override fun updateUploadFileCount(count: Int) {
        CloudLogger.log("CloudPreViewFragment updateUploadFileCount count := $count")
        // The badge is made visible on every update, so a count of 0 is shown as a visible 0
        // rather than hidden.
        binding.bottomBadgeView.visibility = View.VISIBLE
        binding.bottomBadgeView.number = count
    }

    override fun initViewObservable() {
        super.initViewObservable()
        ZBoxCloudSDK.helper.addFileListener(this)
        // Observed with this fragment as the owner; a null or empty string changes nothing, so the
        // footer views keep whatever visibility they already had.
        userInfoVM.getUserInfoLiveData()
            .observe(this, Observer<String> { t ->
                if (!TextUtils.isEmpty(t)) {
                    viewModel.loadCloudInfo()
                    binding.viewFooterLogin.visibility = View.VISIBLE
                    binding.tvClickRefresh.visibility = View.VISIBLE
                }
            })
        binding.ibUpload.setOnClickListener {
            // Refreshes through the SDK helper first, then refreshes only the list on the selected
            // tab; the other list is left as it was.
            ZBoxCloudSDK.helper.refresh(false, true)
            if (currentTab == 0) {
                quickVisitFragment?.refresh()
            } else {
                recentsFragment?.refresh()
            }
        }
    }

    private fun attachPluginViews() {
        CloudPluginRegistry.getHomePlugin()?.let { plugin ->
            plugin.getTitle()?.also { binding.viewTag.setTitle(it) }
            plugin.getRightView(activity)?.also { resView ->
                (resView.parent as? ViewGroup)?.removeView(resView)
                // Plugin views without layout params get wrap-content params before being added,
                // so each one takes its own measured size.
                if (resView.layoutParams == null) {
                    resView.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }
                binding.viewRightPlugin.addView(resView)
            }

            plugin.getFooterView(activity)?.also { resView ->
                (resView.parent as? ViewGroup)?.removeView(resView)
                if (resView.layoutParams == null) {
                    resView.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }
                binding.viewFooterPlugin.addView(resView)
            }
        }
    }

    override fun onDestroyView() {
        // Passes null to the same registration call used in onViewCreated, and removes the file
        // listener added in initViewObservable, before the base view teardown.
        ZBoxCloudSDK.provider.addHomePageLazyListener(null)
        ZBoxCloudSDK.helper.removeFileListener(this)
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Each id here is one of the views given a SafeClickListener in initView; any other id
        // does nothing.
        when (v?.id) {
            R.id.ibSearch -> {
                startWithRouter("/chat/ChatSearchActivity")
            }
            R.id.ibUploadList -> {
                ZRouter.open("https://h5.cloud.example/cloud/upload/file.html")
            }
            R.id.tvMySpace -> {
                CloudTypeListActivity.start(context, CloudTypeListActivity.CloudType.MY_SPACE)
            }
            R.id.tvGroupSpace -> {
                CloudTypeListActivity.start(context, CloudTypeListActivity.CloudType.GROUP_SPACE)
            }
            R.id.tvSharedSpace -> {
                CloudTypeListActivity.start(context, CloudTypeListActivity.CloudType.SHARED_SPACE)
            }
            R.id.tvUseSpace -> {
                CloudTypeListActivity.start(context, CloudTypeListActivity.CloudType.USE_SPACE)
            }
        }
    }

    private fun refreshFileLists() {
        // Reloads user info so the observer can load cloud info again, then reloads both list
        // fragments whichever tab is selected.
        userInfoVM.loadUserInfo()
        quickVisitFragment?.reload()
        recentsFragment?.reload()
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.onPageResume(this)
    }

    override fun onPause() {
        super.onPause()
        TrackingHelper.onPagePause(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ZBoxCloudSDK.provider.addHomePageLazyListener(this)
        // Only requests configs; the grid in initView shows just what getAppConfigs returned when
        // initView ran.
        CloudPluginRegistry.getAppConfigProvider()?.requestAppConfigs()
    }
}
