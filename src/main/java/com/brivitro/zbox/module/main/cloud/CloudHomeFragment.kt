/*
 * Shows the cloud preview screen with a native title bar in place of the default one, carrying an
 * avatar view and an upload-count badge. onViewCreated lets the parent set up its views first and
 * then builds the bar. updateUploadFileCount, which the parent may call again later, sends each
 * count to the badge through the shared titleBar field.
 */
package com.brivitro.zbox.module.main.cloud

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.coroutineScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.main.CloudPreViewFragment
import com.brivitro.im.view.AvatarHeadView
import com.brivitro.zbox.module.common.bar.CommonTitleBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogUtil

@Route(path = "/appbase/CloudHomeFragment")
class CloudHomeFragment : CloudPreViewFragment() {

    /**
     * Stays null until initNativeTitleBar runs, so any count reported before then is only logged,
     * and the safe call drops it.
     */
    private var titleBar: CommonTitleBar? = null


    private fun initNativeTitleBar(view: View){
        titleBar = NativeTitleBar(this, requireContext())
        titleBar?.setTitleText(arguments?.getString("title") ?: "协作")
        var imageView = AvatarHeadView(requireContext())
        titleBar?.addCustomView(imageView)
        // NativeTitleBarJob runs on the IO dispatcher within the lifecycle scope, so it is
        // cancelled when the fragment's lifecycle is destroyed.
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            NativeTitleBarJob(imageView).run()
        }
        var titleBarLP = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        titleBar?.layoutParams = (titleBarLP)
        // Hides the parent's default bar and empties the container before adding, so a second view
        // creation does not stack two bars.
        binding?.defaultTitleBar?.visibility = View.GONE
        binding?.titleBarContainer?.visibility = View.VISIBLE
        binding?.titleBarContainer?.removeAllViews()
        binding?.titleBarContainer?.let {
            titleBar?.let { it1 -> it.addView(it1) }
        }
        // Seeds the badge from the current size of the helper's path list, so it is right as soon
        // as the bar appears.
        val fileSize = ZBoxCloudSDK.helper.paths.size
        updateUploadFileCount(fileSize)
    }

    private val searchType = "search"
    private val cloudType = "cloud"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNativeTitleBar(view)
    }
    override fun updateUploadFileCount(count: Int) {
        LogUtil.log("setUnReadCount updateUploadFileCount count := $count titleBar $titleBar")
        titleBar?.setUnReadCount("ICON",cloudType, count)
    }


}
