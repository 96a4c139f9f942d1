package overlay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/** The "draw over other apps" permission: whether the app holds it, and the system page that grants it. */
object OverlayHelper {
    @JvmStatic
    fun check(context: Context): Boolean = Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context)

    @JvmStatic
    fun openSettings(context: Context) {
        if (Build.VERSION.SDK_INT < 23) return
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
