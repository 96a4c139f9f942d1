package com.brivitro.h5cache

/** The H5 pages the app caches: those under the mini-app base urls the config names ("mini_app_base_urls"). */
class H5CacheManager private constructor() {
    @Volatile
    private var baseUrls: List<String> = emptyList()

    fun setBaseUrls(urls: List<String?>) {
        baseUrls = urls.filterNotNull().filter { it.isNotEmpty() }
    }

    companion object {
        private val INSTANCE = H5CacheManager()

        @JvmStatic fun getInstance(): H5CacheManager = INSTANCE
    }
}
