package com.brivitro.zbox.sso.utils

import android.annotation.SuppressLint
import android.provider.Settings
import appcontext.AppContextHolder

/** The device's identity as the sign-in service gets it. */
object DeviceUtil {
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidID(): String =
        Settings.Secure.getString(AppContextHolder.getContext().contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
