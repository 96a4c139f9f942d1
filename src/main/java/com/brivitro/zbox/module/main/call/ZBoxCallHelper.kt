/*
 * Decides whether incoming-call identification may run and helps the user grant what it needs.
 * getCallIdentifyState combines the call-screening role, the READ_PHONE_STATE permission, the
 * overlay permission, login and the stored call switch into one state. updateCallState saves that
 * result under SHOW_CALL_KEY, which isShowCallEnabled later reads. The dialog methods lead the
 * user to the role, overlay and phone permissions. A short-lived string cache and a network lookup
 * by phone number support number identification.
 */
package com.brivitro.zbox.module.main.call

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.TelecomManager
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import store.ZBoxSharedStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivitro.base.utils.EventTracker
import com.brivitro.base.utils.ToastUtils
import com.brivitro.base.utils.UmengEvent
import com.brivitro.dialog.ZFDialog
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.zbox.module.live.api.LiveApiUtils
import com.brivitro.zbox.sso.sdk.SSOSdk
import logging.Logger
import logging.LogUtil
import overlay.OverlayHelper
import bb.PermissionManager
import prefs.SpHelper

/**
 * Stateless singleton: all persistent state lives in SpHelper preferences and ZBoxSharedStore,
 * keyed by the constants below.
 */
object ZBoxCallHelper {

    const val SHOW_CALL_KEY = "SP_KEY_SHOW_CALL"
    const val CALL_SWITCH_KEY = "SP_KEY_CALL_SWITCH_STRING"
    const val ZTO_SWITCH_KEY = "SP_KEY_ZTO_SWITCH_STRING"
    /**
     * Tags the role request started for a result, so the activity's result callback can match it.
     */
    const val CALL_SCREENING_REQUEST_CODE = 65670

    fun getCallIdentifyState(act: Activity): ZBoxCallIdentifyState {
        val callScreeningRole = hasCallScreeningRole(act)
        val phoneStateRole = hasPhoneStatePermission(act)
        val showDialogRole = hasOverlayPermission(act)
        // All three permissions must hold. For example, screening and phone true but overlay false
        // gives false, and then switchState is false whatever the login or switch.
        val permissionState = callScreeningRole && phoneStateRole && showDialogRole
        val initCallSwitchState = isCallSwitchUnset()
        // A switch that was never stored counts as switched on
        val switchState = permissionState && SSOSdk.isLoggedIn() && (initCallSwitchState || isCallSwitchOn())
        // With all permissions held and a logged-in user, an empty stored switch gives true, while
        // a stored "false" gives false.
        return ZBoxCallIdentifyState(callScreeningRole, phoneStateRole, showDialogRole, permissionState, switchState)
    }

    fun updateCallState(act: Activity) {
        val state = getCallIdentifyState(act)
        // The value is saved before logging, so isShowCallEnabled sees the newest state even if
        // logging fails.
        SpHelper.getInstance().putBoolean(SHOW_CALL_KEY, state.switchState)
        val permissionState = state.isDone
        val callSwitchState = state.switchState
        val ztoSwitchState = isZtoSwitchOn()
        logCallState(permissionState, callSwitchState, ztoSwitchState)
    }

    fun logCallState(permissionState: Boolean, callSwitchState: Boolean, ztoSwitchState: Boolean) {
        // The enabled event is tracked on every call where the switch state is true, not only when
        // it changes.
        if (callSwitchState) {
            EventTracker.trackEvent(UmengEvent.IDENTIFIED_MOBILE_ENABLED)
        }
        logDebug("permission state: $permissionState, isLogin = ${SSOSdk.isLoggedIn()}, call switch state: $callSwitchState, " +
                "zto switch state: $ztoSwitchState")
    }

    /**
     * 查询缓存
     * @param key String?
     * @return String?
     */
    fun getCache(key: String?): String? {
        if (key == null) {
            return null
        }
        // Any store exception is logged and reported as a miss (null), so callers cannot tell a
        // failure from an absent key.
        return try {
            ZBoxSharedStore.getInstance().get(key)
        } catch (e: Exception) {
            logDebug("getCache error: ${e.message}")
            null
        }
    }

    /**
     * 查询号码
     * @param phone String?
     * @param callback([Boolean, ZBoxCallGetUserInfo?]) -> kotlin.Unit
     */
    fun getUserBaseInfoByCondition(phone: String?, callback: (Boolean, ZBoxCallGetUserInfo?) -> Unit) {
        // A null or empty number fails at once without a request. The number is sent in the JSON body.
        if (phone.isNullOrEmpty()) {
            callback.invoke(false, null)
            return
        }
        val headers = HashMap<String, String>().apply {
            put("phoneNumber", phone)
        }
        ZIMNetwork.request(
            ZIMNetwork.getBaseUrl() + "userBaseInfo/getUserBaseInfoByCondition",
            "POST",
            headers,
            isAbsoluteUrl = true,
            isJSONRequestBody = true
        ) { response, error ->
            if (!response.isNullOrEmpty()) {
                // The response body is parsed straight into ZBoxCallGetUserInfo, and success is
                // reported with the parsed bean.
                val bean = Gson().fromJson<ZBoxCallGetUserInfo>(
                    response,
                    object : TypeToken<ZBoxCallGetUserInfo>() {}.type
                )
                callback.invoke(true, bean)
            } else {
                logDebug("getUserBaseInfoByCondition code = ${error?.code}, subCode = ${error?.subCode}, message = ${error?.message}, errorBody = ${error?.errorBody}, error?.msg = ${error?.msg}")
                // An empty response with no error object still reports success, but with a null
                // bean, so callers must null-check the info even when the flag is true.
                callback.invoke(error == null, null)
            }
            logDebug("getUserBaseInfoByCondition result = $response")
        }
    }

    fun hasCallScreeningRole(context: Activity): Boolean {
        return when {
            // Below API 23, the role is never treated as held.
            Build.VERSION.SDK_INT < 23 -> false
            Build.VERSION.SDK_INT >= 29 -> {
                val roleManager = context.getSystemService(Context.ROLE_SERVICE) as? RoleManager
                roleManager?.isRoleHeld(RoleManager.ROLE_CALL_SCREENING) ?: false
            }
            else -> {
                // Between API 23 and 28, the role counts as held only when this app's package is
                // the system default dialer.
                val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
                val defaultDialerPackage = telecomManager.defaultDialerPackage
                val curActivityName = context.packageName
                curActivityName == defaultDialerPackage
            }
        }
    }

    fun hasOverlayPermission(context: Activity): Boolean = OverlayHelper.check(context)

    fun hasPhoneStatePermission(context: Activity): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Compares case-insensitively, so "TRUE" counts as on. A missing or any other string counts as
     * off.
     */
    fun isCallSwitchOn(): Boolean = "true".equals(SpHelper.getInstance().getString(CALL_SWITCH_KEY), true)

    fun isZtoSwitchOn(): Boolean = "true".equals(SpHelper.getInstance().getString(ZTO_SWITCH_KEY), true)

    fun isShowCallEnabled(): Boolean = SpHelper.getInstance().getBoolean(SHOW_CALL_KEY, false)

    /**
     * Unset means null or empty. getCallIdentifyState treats that as on, while isCallSwitchOn
     * alone would report off.
     */
    fun isCallSwitchUnset(): Boolean = SpHelper.getInstance().getString(CALL_SWITCH_KEY).isNullOrEmpty()

    /**
     * Writes the same formatted message to both loggers. Exceptions are swallowed so logging never
     * breaks the caller.
     */
    fun logDebug(msg: String?) {
        try {
            Logger.log("<CALL>", LiveApiUtils.formatLog(msg))
            LogUtil.d("<CALL> ${LiveApiUtils.formatLog(msg)}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 缓存
     * @param key String?
     * @param value String?
     */
    fun putCache(key: String?, value: String?) {
        // Empty or null keys and values are refused and logged rather than stored, so the cache
        // never holds an empty entry.
        if (key.isNullOrEmpty() || value.isNullOrEmpty()) {
            logDebug("putCache key = $key, value = $value")
            return
        }
        try {
            // The expiry argument is 24 * 60 * 60 = 86400.
            ZBoxSharedStore.getInstance().put(key, value, 24 * 60 * 60)
        } catch (e: Exception) {
            logDebug("putCache error: ${e.message}")
        }
    }

    fun clearShowCall() {
        SpHelper.getInstance().putBoolean(SHOW_CALL_KEY, false)
    }

    fun setCallSwitch(act: Activity, granted: Boolean) {
        // The flag is stored as the string "true" or "false", which isCallSwitchOn and
        // isCallSwitchUnset parse. The derived show-call state is then recomputed immediately.
        SpHelper.getInstance().putString(CALL_SWITCH_KEY, granted.toString())
        updateCallState(act)
    }

    fun setZtoSwitch(value: Boolean) {
        // Unlike setCallSwitch, this does not recompute the show-call state. The value is only
        // read back when logging.
        SpHelper.getInstance().putString(ZTO_SWITCH_KEY, value.toString())
    }

    @RequiresApi(23)
    fun requestCallScreeningRole(activity: Activity) {
        // On API 29+, the result returns to the activity under CALL_SCREENING_REQUEST_CODE. On
        // older versions, the default-dialer change is started without a result, so callers must
        // recheck the role afterwards.
        if (Build.VERSION.SDK_INT >= 29) {
            val roleManager = activity.getSystemService(Context.ROLE_SERVICE) as? RoleManager
            // A missing RoleManager or an unavailable role shows a toast and starts nothing.
            if (roleManager == null || !roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) {
                ToastUtils.show("当前手机不支持该功能！")
                return
            }
            val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING)
            activity.startActivityForResult(intent, CALL_SCREENING_REQUEST_CODE)
        } else {
            val intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.packageName)
            activity.startActivity(intent)
        }
    }

    @RequiresApi(23)
    fun showDefaultDisplayPermissionDialog(context: Activity) {
        ZFDialog.Builder(context)
            .setTitle("默认来电显示应用权限说明")
            .setMessage("启用陌生来电识别功能，需授权宝盒为默认来电显示应用")
            .setCancelable(false)
            .setNegativeButton("取消") {
                it.dismiss()
            }
            .setPositiveButton("设置") {
                // Starts the role request before closing the dialog, using the same activity as
                // the result target.
                requestCallScreeningRole(context)
                it.dismiss()
            }
            .show()
    }

    fun showOverlayPermissionDialog(context: Activity) {
        ZFDialog.Builder(context)
            .setTitle("开启悬浮窗权限说明")
            .setMessage("使用陌生来电识别，需要您授权悬浮窗权限以便在来电时为您实时识别并展示号码标记信息。")
            .setCancelable(false)
            .setNegativeButton("取消") {
                it.dismiss()
            }
            .setPositiveButton("去开启") {
                // The user leaves for system settings. The permission is not known to be granted
                // until hasOverlayPermission is checked again.
                OverlayHelper.openSettings(context)
                it.dismiss()
            }
            .show()
    }

    fun showCallIdentifyDialog(context: Activity, callback: (Boolean) -> Unit) {
        ZFDialog.Builder(context)
            .setTitle("开启陌生来电识别")
            .setMessage("来电识别功能需开启电话悬浮窗权限，以便在来电时为您实时识别并展示号码标记信息。" +
                    "同时该机型需授权宝盒为默认来电显示和骚扰电话屏蔽应用。如您在其他功能已授权对应权限，系统将不再申请您的授杈。")
            .setCancelable(false)
            .setNegativeButton("取消") {
                // The callback gets false on cancel or on denied phone permissions, and true only
                // when the PermissionManager reports a grant.
                callback.invoke(false)
                it.dismiss()
            }
            .setPositiveButton("同意") {
                PermissionManager.getInstance().request(
                    context, { granted ->
                        if (!granted) {
                            ToastUtils.show("该功能需要电话权限，如需使用请打开电话权限")
                            callback.invoke(false)
                        } else {
                            callback.invoke(true)
                        }
                    }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.CALL_PHONE
                )
                // The dialog is dismissed right after the request starts, so the callback runs
                // after the dialog is already gone.
                it.dismiss()
            }
            .show()
    }

}
