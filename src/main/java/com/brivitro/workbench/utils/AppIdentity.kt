package com.brivitro.workbench.utils

import com.brivitro.framework.appcenter.AppCenterManager

/**
 * 工作台身份: who the portal requests are made for (the app centre's current user) and the app's scene code.
 */
class AppIdentity {

    fun userId(): String? = AppCenterManager.getUserId()

    fun sceneCode(): String = defaultSceneCode()

    companion object {
        private const val APP_CODE = "zbox"

        @JvmStatic
        val instance = AppIdentity()

        @JvmStatic
        fun getUserId(): String? = instance.userId()

        @JvmStatic
        fun appCode(): String = APP_CODE

        @JvmStatic
        fun defaultSceneCode(): String = appCode() + "_app"
    }
}
