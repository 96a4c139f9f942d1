package com.brivitro.zbox.module.main.cloud

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.brivitro.cloud.R
import com.brivitro.zbox.module.common.bar.CommonTitleBar

/**
 * The cloud tab's bar in place of the page's own: search and the upload list (its badge the files uploading),
 * each doing what the page's own button does.
 */
class NativeTitleBar(fragment: Fragment, context: Context) : CommonTitleBar(context) {
    init {
        addItem("ICON", "search", "搜索") { fragment.view?.findViewById<View>(R.id.ibSearch)?.performClick() }
        addItem("ICON", "cloud", "传输") { fragment.view?.findViewById<View>(R.id.ibUploadList)?.performClick() }
    }
}
