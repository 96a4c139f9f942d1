package com.brivitro.workbench.ui.share

import provider.ProviderManager

/** The share page hears of a share finished through the share channel: the page closes. */
class SharePictureCallback(private val activity: ACSharePictureActivity) : ProviderManager.ShareCallback {
    override fun onShareResult(success: Boolean) {
        if (success) activity.finish()
    }
}
