package screen

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context

/** Whether the main screen was brought up while the device was locked (it then shows over the lock screen). */
object ScreenHelper {
    private var lockScreenMode = false

    @JvmStatic fun attach(activity: Activity) {
        val keyguard = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        lockScreenMode = keyguard.isKeyguardLocked
    }

    @JvmStatic fun isLockScreenMode(): Boolean = lockScreenMode
}
