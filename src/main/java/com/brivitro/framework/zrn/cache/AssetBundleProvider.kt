package com.brivitro.framework.zrn.cache

import com.brivitro.framework.zrn.ZRN
import java.io.File

/**
 * Where downloaded bundles are kept, and the bundles the app ships in its assets.
 */
object AssetBundleProvider {
    fun cacheDir(): String {
        val dir = File(ZRN.zrnContext.getContext()!!.filesDir, "zrn_bundles")
        dir.mkdirs()
        return dir.absolutePath
    }

    fun getBundleUrl(appKey: String): String = "assets://$appKey.bundle"
}
