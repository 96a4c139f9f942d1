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
        LingDuManager.access$402(this.this$0, true);
        if (LingDuManager.access$500(this.this$0) != null) {
            LingDuManager.access$600(this.this$0).onLoginSuccess();
        }

        if (LingDuManager.access$700(this.this$0) != null) {
        	// This callback passes false here. LingDuManager$4 passes true to the same method.
        	LingDuManager.access$800(this.this$0, false);
        }

        // Cleared only after a successful login, so a failed login keeps the stored value.
        LingDuManager.access$902(this.this$0, null);
    }

    @Override
    public void loginFail(SVSDK_ERR_DEF error) {
        String reasonText = LingDuManager.access$1200(this.this$0).getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error));
        String message = LingDuManager.access$1300(this.this$0).getString(R.string.login_fail, new Object[]{reasonText});
        if (LingDuManager.access$1400(this.this$0) != null) {
            // The listener gets a fixed text, not the reason resolved from the error.
            LingDuManager.access$1500(this.this$0).onLoginFail("登录失败！");
        }

        // On failure the flag is reset to false.
        LingDuManager.access$1602(this.this$0, false);
    }

    @Override
    public void callSuccess(n_2 callInfo) {
        if (LingDuManager.access$1700(this.this$0) != null) {
            LingDuManager.access$1800(this.this$0).onCallSuccess();
        }

    }

    @Override
    public void callFail(SVSDK_ERR_DEF error, String exclusiveInfo) {
        StringBuilder logMessage = (new StringBuilder()).append(error).append("  callNum");
        // The error is mapped to a string id and resolved first. That text then fills the argument
        // of R.string.call_fail.
        String failMessage = LingDuManager.access$2000(this.this$0).getString(R.string.call_fail, new Object[]{LingDuManager.access$1900(this.this$0).getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error))});
        logMessage = (new StringBuilder()).append("voip setAccount error").append(failMessage).append("   reason ").append(error.name());
        // The call is ended before the listener check, so it is torn down even when no listener is
        // set.
        this.this$0.endOldVoipCall();

        if (LingDuManager.access$2100(this.this$0) == null) {
            return;
        }

        // Exclusive info wins over the native fallback. Example: exclusiveInfo "A" and the stored
        // value "B" give "A,,B".
        if (!TextUtils.isEmpty(exclusiveInfo)) {
            LingDuManager.access$2300(this.this$0)
                    .onExclusiveEscape(failMessage, exclusiveInfo + ",," + LingDuManager.access$2200(this.this$0), String.valueOf(error.value()));
        } else if (VoipUtil.isNeedNativeCall(LingDuManager.access$2400(this.this$0), String.valueOf(error.value()))) {
            // Reached only when exclusiveInfo is null or empty and VoipUtil asks for a native call
            // for this error code.
            LingDuManager.access$2600(this.this$0).onLocalEscape(failMessage, LingDuManager.access$2500(this.this$0), String.valueOf(error.value()));
        } else {
            // This is the plain end, used when neither escape applies.
            LingDuManager.access$2700(this.this$0).onCallEnd(failMessage, String.valueOf(error.value()));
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
        if (LingDuManager.access$2800(this.this$0) != null) {
            LingDuManager.access$2900(this.this$0).onHandUpSuccess();
        }

    }

    @Override
    public void hangupFail(SVSDK_ERR_DEF error) {
        if (LingDuManager.access$3000(this.this$0) != null) {
            LingDuManager.access$3200(this.this$0).onHandUpFail(LingDuManager.access$3100(this.this$0).getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error)));
        }

    }

    @Override
    public void notifyPeerAccept() {
        // Vibrates for 100 ms whether or not a listener is set.
        Vibrator vibrator = (Vibrator)LingDuManager.access$3300(this.this$0).getSystemService("vibrator");
        vibrator.vibrate(100L);
        if (LingDuManager.access$3400(this.this$0) != null) {
            LingDuManager.access$3500(this.this$0).notifyPeerAccept();
        }

    }

    @Override
    public void notifyCallRelease() {
        if (LingDuManager.access$3600(this.this$0) != null) {
            LingDuManager.access$3700(this.this$0).onCallEnd("结束通话", "0");
        }

    }

    @Override
    public void warning(String warningType) {
        // Vibrates for 300 ms before the listener check, so unknown warning types still vibrate.
        Vibrator vibrator = (Vibrator)LingDuManager.access$3800(this.this$0).getSystemService("vibrator");
        vibrator.vibrate(300L);
        if (LingDuManager.access$3900(this.this$0) == null) {
            return;
        }

        // warningType must be non-null, because a String switch calls hashCode. Only three types
        // map to codes -1, -6 and -7. Any other type is ignored.
        switch(warningType) {
            case "NetUnavailable":
                LingDuManager.access$4000(this.this$0).notifyCallStateChanged("-1", "当前网络不可用！");
                break;
            case "CityNotFind":
                LingDuManager.access$4100(this.this$0).notifyCallStateChanged("-6", "城市信息错误，请检查！");
                break;
            case "TelNumNotMatchCity":
                LingDuManager.access$4200(this.this$0).notifyCallStateChanged("-7", "固定号码区号和城市不匹配，请检查号码！");
                break;
            default:
                break;
        }

    }

    @Override
    public void notifyCallStateChanged(CALL_STATE state, CALL_STATE previousState) {
        if (LingDuManager.access$4300(this.this$0) == null) {
            return;
        }

        // Codes: -100 for calling, -101 for talking, -102 for ringing. state must be non-null.
        switch(state) {
            case CALLING:
                LingDuManager.access$4500(this.this$0).notifyCallStateChanged("-100", LingDuManager.access$4400(this.this$0).getString(R.string.calling));
                break;
            case TALKING:
                LingDuManager.access$4900(this.this$0).notifyCallStateChanged("-101", LingDuManager.access$4800(this.this$0).getString(R.string.talking));
                break;
            case CALLRINGING:
                LingDuManager.access$4700(this.this$0).notifyCallStateChanged("-102", LingDuManager.access$4600(this.this$0).getString(R.string.ringing));
                break;
            case IDLE:
                // IDLE notifies no listener. It only clears the activity-calling flag, and only
                // when the listener check above passed.
                VoipManager.getInstance().setActivityCalling(false);
        }

    }

    @Override
    public void notifySpeakerChanged(int speakerState) {
        if (LingDuManager.access$1000(this.this$0) != null) {
            LingDuManager.access$1100(this.this$0).notifySpeakerChanged(speakerState);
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
            if (LingDuManager.access$5000(this.this$0) == null) {
                return;
            }

            // Anything the listener throws is caught, so notification setup goes on with the
            // default configuration.
            LingDuManager.access$5100(this.this$0).onConfigCallNotification(builder);
        } catch (Throwable throwable) {
            throwable.toString();
        }

    }
}
