package channel

import android.content.pm.PackageManager
import util.ActivityFinisher

/**
 * Which share targets the phone offers: WeChat (chats and moments) and DingTalk, when their apps
 * are installed.
 */
object ShareChannels {
    const val WECHAT_PACKAGE = "com.tencent.mm"
    const val DINGDING_PACKAGE = "com.alibaba.android.rimet"

    fun supportsWechat(): Boolean = isInstalled(WECHAT_PACKAGE)

    fun supportsMoments(): Boolean = isInstalled(WECHAT_PACKAGE)

    fun supportsDingding(): Boolean = isInstalled(DINGDING_PACKAGE)

    private fun isInstalled(packageName: String): Boolean = try {
        ActivityFinisher.getContext().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
