/*
 * Turns system call-state changes into new-call, start and stop callbacks on the PhoneReceiver's
 * listener, and keeps the call's progress in flags stored on that receiver. RINGING reports a new
 * call, OFFHOOK reports a start with the receiver's stored number, and IDLE reports a stop.
 */
package com.brivitro.framework.voip.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallStateListener
        extends PhoneStateListener {
    final PhoneReceiver receiver;

    public PhoneCallStateListener(PhoneReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (receiver.mCallListener == null)
                    break;
                // A forced stop is reported on every IDLE, without checking or setting
                // stopNotified.
                if (receiver.isForceStop) {
                    receiver.mCallListener.phoneStop();
                    break;
                }
                // Otherwise a stop is reported once per connected call, and stopNotified blocks
                // repeats until the next start clears it.
                if (!receiver.isCallConnected || receiver.stopNotified)
                    break;
                receiver.mCallListener.phoneStop();
                receiver.stopNotified = true;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                receiver.isWaitingCall = false;
                if (receiver.mCallListener != null)
                    receiver.mCallListener.onNewCall();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // isWaitingCall must be set when OFFHOOK arrives, and RINGING clears it.
                // isCallConnected keeps a second OFFHOOK from reporting another start.
                if (!receiver.isWaitingCall || receiver.mCallListener == null || receiver.isCallConnected)
                    break;
                receiver.isCallConnected = true;
                receiver.stopNotified = false;
                receiver.mCallListener.phoneStart(receiver.mPhoneNumber);
                break;
        }
    }
}
