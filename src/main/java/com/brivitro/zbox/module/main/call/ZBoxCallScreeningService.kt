/*
 * Screens calls and shows a caller-ID overlay window with the caller's name and node, looked up by
 * phone number. Two triggers feed showCallNumberWindow: onScreenCall passes the call handle, and a
 * phone-state broadcast passes the extra number on RINGING. A PhoneStateListener records lastState
 * and dismisses the window on IDLE. showCallNumberWindow runs under a lock on the service and
 * needs the show switch, a non-empty digit string and a RINGING or OFFHOOK lastState. It then
 * fills the window and caches userText and nodeName per number as a later fallback.
 */
package com.brivitro.zbox.module.main.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import androidx.annotation.RequiresApi

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.zbox.module.live.api.LiveApiUtils

@RequiresApi(Build.VERSION_CODES.N)
class ZBoxCallScreeningService : CallScreeningService() {
    private var phoneStateListener: PhoneStateListener? = null
    private var telephonyManager: TelephonyManager? = null
    private var callNumberWindow: CallerIdWindow? = null
    /**
     * Digits-only number of the current call. It is cleared by onScreenCall and then set by the
     * first trigger that carries a non-empty number.
     */
    private var callNumber: String? = null
    /**
     * Stays null until the listener's first callback, and while null showCallNumberWindow returns
     * early.
     */
    private var lastState: Int? = null
    private var phoneCallReceiver: BroadcastReceiver? = null

    /**
     * Set once a window is under way for the current call, so later triggers return early. Only
     * resetState clears it.
     */
    @Volatile
    private var isWindowShowing = false

    /**
     * Lets an IDLE arriving after onDestroy release the listener and the window that onDestroy
     * kept.
     */
    @Volatile
    private var isDestroyed = false

    inner class CallStateListener : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            ZBoxCallHelper.logDebug("onCallStateChanged state = $state, incomingNumber = $incomingNumber")
            // Stored before the switch so the state gate in showCallNumberWindow sees every state,
            // not only IDLE.
            lastState = state
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    //空闲
                    dismiss()
                    if (isDestroyed) {
                        telephonyManager?.listen(this, PhoneStateListener.LISTEN_NONE)
                        callNumberWindow = null
                    }
                }
            }
        }
    }

    /**
     * lastState is left untouched because it belongs to the listener, not to a single call.
     */
    private fun resetState() {
        callNumber = null
        isWindowShowing = false
    }

    private fun dismiss() {
        ZBoxCallHelper.logDebug("dismiss called")
        callNumberWindow?.dismiss()
    }

    /**
     * Decodes the URI form and concatenates every digit run, dropping '+' and separators. For
     * example, "tel:%2B86%20138-0000" decodes to "tel:+86 138-0000" and yields "861380000".
     */
    private fun extractPhoneNumbers(text: String): String {
        val regex = Regex("\\d+")
        return regex.findAll(Uri.decode(text)).map { it.value }.joinToString("")
    }

    override fun onCreate() {
        super.onCreate()
        ZBoxCallHelper.logDebug("onCreate called")
        // Registered at creation so lastState is already known when a screened call or a RINGING
        // broadcast arrives.
        initPhoneCallReceiver()
        listenPhoneState()
    }

    override fun onDestroy() {
        super.onDestroy()
        ZBoxCallHelper.logDebug("onDestroy called")
        isDestroyed = true
        // During an active call the listener and window are kept so an IDLE event can still
        // dismiss the window and then release them. The receiver is always unregistered.
        if (lastState == TelephonyManager.CALL_STATE_IDLE || !ZBoxCallHelper.isShowCallEnabled()) {
            dismiss()
            callNumberWindow = null
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            ZBoxCallHelper.logDebug("onDestroy release")
        }
        this.phoneCallReceiver?.let {
            unregisterReceiver(it)
        }
    }

    override fun onScreenCall(callDetails: Call.Details) {
        resetState()
        // The handle is a Uri, and its string form goes through extractPhoneNumbers.
        val callNumber: String? = callDetails.handle?.toString()
        ZBoxCallHelper.logDebug("onScreenCall callNumber = $callNumber")
        showCallNumberWindow(callNumber)
    }

    private fun showCallNumberWindow(incomingNumber: String?) {
        // The check-then-set of callNumber and isWindowShowing happens under this lock, so the
        // receiver and onScreenCall cannot both start a window.
        synchronized(this) {
            if (!ZBoxCallHelper.isShowCallEnabled()) {
                ZBoxCallHelper.logDebug("showCallNumberWindow call switch state is false")
                return
            }
            if (isWindowShowing) {
                ZBoxCallHelper.logDebug("showCallNumberWindow running")
                return
            }
            // Keeps the first non-empty number. A later trigger for the same call does not
            // overwrite it.
            if (callNumber.isNullOrEmpty() && !incomingNumber.isNullOrEmpty()) {
                callNumber = extractPhoneNumbers(incomingNumber)
                ZBoxCallHelper.logDebug("callNumber = $callNumber")
            }
            if (callNumber.isNullOrEmpty()) {
                ZBoxCallHelper.logDebug("callNumber is null")
                return
            }
            // A trigger that arrives while lastState is null or IDLE returns before
            // isWindowShowing is set, so a later trigger can still show the window.
            if (lastState != TelephonyManager.CALL_STATE_RINGING && lastState != TelephonyManager.CALL_STATE_OFFHOOK) {
                ZBoxCallHelper.logDebug("lastState is not CALL_STATE_RINGING")
                return
            }
            // Set before the asynchronous lookup so that triggers arriving during the lookup are
            // rejected.
            isWindowShowing = true
            // With isZtoSwitchOn false, the window appears before the lookup. With it true, the
            // window is created only after the lookup yields text.
            if (!ZBoxCallHelper.isZtoSwitchOn()) {
                initCallWindow()
                ZBoxCallHelper.logDebug("acme switch state is close")
            }
            ZBoxCallHelper.logDebug("showCallNumberWindow getUserBaseInfoByCondition callNumber = $callNumber, isZIMNetworkLogined = ${ZIMNetwork.isLoggedIn()}")
            ZBoxCallHelper.getUserBaseInfoByCondition(LiveApiUtils.toSafeString(callNumber)) { userExist, userBaseInfo ->
                val userText: String? = if (userBaseInfo?.realName.isNullOrEmpty() || userBaseInfo?.departmentName.isNullOrEmpty()) {
                    userBaseInfo?.realName ?: ZBoxCallHelper.getCache("${callNumber}_userText")
                } else {
                    "${userBaseInfo?.realName}-${userBaseInfo?.departmentName}"
                }
                // In this branch nothing is shown and isWindowShowing stays true for the rest of
                // the call.
                if (userText.isNullOrEmpty() && ZBoxCallHelper.isZtoSwitchOn()) {
                    ZBoxCallHelper.logDebug("showCallNumberWindow getUserBaseInfoByCondition realName is null")
                } else {
                    // The block runs after the window's show completes, or at once if the window
                    // already exists.
                    initCallWindow {
                        callNumberWindow?.setPhoneNumber(LiveApiUtils.toSafeString(callNumber))
                        callNumberWindow?.setUserText(
                            if (!userText.isNullOrEmpty()) userText else if (userExist) "非Acme人员" else "未知"
                        )
                        val nodeName = userBaseInfo?.nodeName
                        callNumberWindow?.setNodeName(
                            if (!nodeName.isNullOrEmpty()) nodeName else LiveApiUtils.toSafeString(ZBoxCallHelper.getCache("${callNumber}_nodeName"))
                        )
                        // Only non-empty values are cached, so a lookup that returns nothing keeps
                        // the earlier cached entry for this number.
                        if (!userText.isNullOrEmpty()) {
                            ZBoxCallHelper.putCache("${callNumber}_userText", userText)
                        }
                        if (!nodeName.isNullOrEmpty()) {
                            ZBoxCallHelper.putCache("${callNumber}_nodeName", nodeName)
                        }
                        ZBoxCallHelper.logDebug("update call number info success")
                    }
                    ZBoxCallHelper.logDebug("onShow response = $userBaseInfo")
                }
            }
        }
    }

    private fun listenPhoneState() {
        phoneStateListener = CallStateListener()
        telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // A failing listen is only logged. lastState then stays null, and every trigger is dropped
        // by the state gate.
        try {
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: Exception) {
            ZBoxCallHelper.logDebug("telephonyManager?.listen error: ${e.message}")
        }
    }

    private fun initPhoneCallReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        }
        phoneCallReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val state = intent?.getStringExtra(TelephonyManager.EXTRA_STATE)
                ZBoxCallHelper.logDebug("onReceive state = $state")
                if (state == TelephonyManager.EXTRA_STATE_RINGING) {
                    // This extra can be null. The window then depends on callNumber already set
                    // from onScreenCall.
                    val callNumber = intent?.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
                    ZBoxCallHelper.logDebug("initPhoneCallReceiver callNumber = $callNumber")
                    showCallNumberWindow(callNumber)
                }
            }
        }
        this.phoneCallReceiver?.let {
            registerReceiver(it, intentFilter)
        }
    }

    /**
     * Creates the window at most once, while callNumberWindow is null. The callback always
     * receives true, either after show finishes or immediately when the window exists.
     */
    private fun initCallWindow(l: ((Boolean) -> Unit)? = null) {
        if (callNumberWindow == null) {
            callNumberWindow = CallerIdWindow(this@ZBoxCallScreeningService).also {
                it.show {
                    l?.invoke(true)
                }
            }
        } else {
            l?.invoke(true)
        }
    }
}
