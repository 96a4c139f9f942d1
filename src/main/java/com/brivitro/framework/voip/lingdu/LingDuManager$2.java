package com.brivitro.framework.voip.lingdu;

import android.app.Notification;
import android.os.Vibrator;
import android.text.TextUtils;

import com.dortanex.core.CALL_STATE;
import com.dortanex.core.SVSDK_ERR_DEF;
import com.dortanex.core.a0_2;
import com.dortanex.core.n_2;
import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.utils.VoipLog;
import com.brivitro.framework.voip.utils.VoipUtil;

//临渡sdk
class LingDuManager$2 extends a0_2 {
    /**
     * Callback bound to one LingDuManager. Each event goes to the manager's listener only after a
     * null check on that listener, so events with no listener are dropped silently.
     */
    final LingDuManager this$0;

    public LingDuManager$2(LingDuManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void loginSuccess() {
        // The flag is set to true before the listener runs, so the listener already sees the
        // logged-in state.
        this.this$0.login = true;
        if (this.this$0.listener != null) {
            this.this$0.listener.onLoginSuccess();
        }

        if (this.this$0.pendingCall != null) {
        	// This callback passes false here. LingDuManager$4 passes true to the same method.
        	this.this$0.callPending(false);
        }

        // Cleared only after a successful login, so a failed login keeps the stored value.
        this.this$0.pendingCall = null;
    }

    @Override
    public void loginFail(SVSDK_ERR_DEF error) {
        String reasonText = this.this$0.context.getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error));
        String message = this.this$0.context.getString(R.string.login_fail, new Object[]{reasonText});
        if (this.this$0.listener != null) {
            // The listener gets a fixed text, not the reason resolved from the error.
            this.this$0.listener.onLoginFail("登录失败！");
        }

        // On failure the flag is reset to false.
        this.this$0.login = false;
    }

    @Override
    public void callSuccess(n_2 callInfo) {
        if (this.this$0.listener != null) {
            this.this$0.listener.onCallSuccess();
        }

    }

    @Override
    public void callFail(SVSDK_ERR_DEF error, String exclusiveInfo) {
        StringBuilder logMessage = (new StringBuilder()).append(error).append("  callNum");
        // The error is mapped to a string id and resolved first. That text then fills the argument
        // of R.string.call_fail.
        String failMessage = this.this$0.context.getString(R.string.call_fail, new Object[]{this.this$0.context.getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error))});
        logMessage = (new StringBuilder()).append("voip setAccount error").append(failMessage).append("   reason ").append(error.name());
        // The call is ended before the listener check, so it is torn down even when no listener is
        // set.
        this.this$0.endOldVoipCall();

        if (this.this$0.listener == null) {
            return;
        }

        // Exclusive info wins over the native fallback. Example: exclusiveInfo "A" and the stored
        // value "B" give "A,,B".
        if (!TextUtils.isEmpty(exclusiveInfo)) {
            this.this$0.listener
                    .onExclusiveEscape(failMessage, exclusiveInfo + ",," + this.this$0.callNum, String.valueOf(error.value()));
        } else if (VoipUtil.isNeedNativeCall(this.this$0.localEscapeCodes, String.valueOf(error.value()))) {
            // Reached only when exclusiveInfo is null or empty and VoipUtil asks for a native call
            // for this error code.
            this.this$0.listener.onLocalEscape(failMessage, this.this$0.callNum, String.valueOf(error.value()));
        } else {
            // This is the plain end, used when neither escape applies.
            this.this$0.listener.onCallEnd(failMessage, String.valueOf(error.value()));
        }

    }

    @Override
    public void notifyCallin(n_2 callInfo) {
    }

    @Override
    public void acceptSuccess() {
        VoipLog.d("acceptSuccess");
    }

    @Override
    public void acceptFail(SVSDK_ERR_DEF error) {
        VoipLog.d("acceptFail");
    }

    @Override
    public void hangupSuccess() {
        if (this.this$0.listener != null) {
            this.this$0.listener.onHandUpSuccess();
        }

    }

    @Override
    public void hangupFail(SVSDK_ERR_DEF error) {
        if (this.this$0.listener != null) {
            this.this$0.listener.onHandUpFail(this.this$0.context.getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error)));
        }

    }

    @Override
    public void notifyPeerAccept() {
        // Vibrates for 100 ms whether or not a listener is set.
        Vibrator vibrator = (Vibrator)this.this$0.context.getSystemService("vibrator");
        vibrator.vibrate(100L);
        if (this.this$0.listener != null) {
            this.this$0.listener.notifyPeerAccept();
        }

    }

    @Override
    public void notifyCallRelease() {
        if (this.this$0.listener != null) {
            this.this$0.listener.onCallEnd("结束通话", "0");
        }

    }

    @Override
    public void warning(String warningType) {
        // Vibrates for 300 ms before the listener check, so unknown warning types still vibrate.
        Vibrator vibrator = (Vibrator)this.this$0.context.getSystemService("vibrator");
        vibrator.vibrate(300L);
        if (this.this$0.listener == null) {
            return;
        }

        // warningType must be non-null, because a String switch calls hashCode. Only three types
        // map to codes -1, -6 and -7. Any other type is ignored.
        switch(warningType) {
            case "NetUnavailable":
                this.this$0.listener.notifyCallStateChanged("-1", "当前网络不可用！");
                break;
            case "CityNotFind":
                this.this$0.listener.notifyCallStateChanged("-6", "城市信息错误，请检查！");
                break;
            case "TelNumNotMatchCity":
                this.this$0.listener.notifyCallStateChanged("-7", "固定号码区号和城市不匹配，请检查号码！");
                break;
            default:
                break;
        }

    }

    @Override
    public void notifyCallStateChanged(CALL_STATE state, CALL_STATE previousState) {
        if (this.this$0.listener == null) {
            return;
        }

        // Codes: -100 for calling, -101 for talking, -102 for ringing. state must be non-null.
        switch(state) {
            case CALLING:
                this.this$0.listener.notifyCallStateChanged("-100", this.this$0.context.getString(R.string.calling));
                break;
            case TALKING:
                this.this$0.listener.notifyCallStateChanged("-101", this.this$0.context.getString(R.string.talking));
                break;
            case CALLRINGING:
                this.this$0.listener.notifyCallStateChanged("-102", this.this$0.context.getString(R.string.ringing));
                break;
            case IDLE:
                // IDLE notifies no listener. It only clears the activity-calling flag, and only
                // when the listener check above passed.
                VoipManager.getInstance().setActivityCalling(false);
        }

    }

    @Override
    public void notifySpeakerChanged(int speakerState) {
        if (this.this$0.listener != null) {
            this.this$0.listener.notifySpeakerChanged(speakerState);
        }

    }

    @Override
    public void sendDtmfSuccess() {
        super.sendDtmfSuccess();
    }

    @Override
    public void sendDtmfFail(SVSDK_ERR_DEF error) {
        super.sendDtmfFail(error);
    }

    @Override
    public void configCallNotification(Notification.Builder builder) {
        // The default setup runs first, so the listener can change what it set.
        super.configCallNotification(builder);

        try {
            if (this.this$0.listener == null) {
                return;
            }

            // Anything the listener throws is caught, so notification setup goes on with the
            // default configuration.
            this.this$0.listener.onConfigCallNotification(builder);
        } catch (Throwable throwable) {
            throwable.toString();
        }

    }
}
