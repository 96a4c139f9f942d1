package com.brivitro.cloud.core

import lazyload.HomePageLazyListener

/**
 * Holds the cloud home page that loads lazily (null when it is gone).
 */
class ZboxCloudProvider {
    var homePageLazyListener: HomePageLazyListener? = null
        private set

    fun addHomePageLazyListener(listener: HomePageLazyListener?) {
        homePageLazyListener = listener
    }
}
