package com.brivitro.framework.zim.sdk.appcenter

/**
 * 应用中心的 Bundle 管理（IM 接入时交给 AppCenterManager.setBundleManager）。
 */
class LegoJSBundleManager
