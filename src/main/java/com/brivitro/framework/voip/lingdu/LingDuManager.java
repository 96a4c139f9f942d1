package com.brivitro.framework.voip.lingdu;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.utils.VoipLog;
import com.dortanex.core.CALL_STATE;
import com.dortanex.core.SVSDK;
import com.dortanex.core.SVSDK_ERR_DEF;
import com.dortanex.core.a0_2;
import com.dortanex.core.n_2;

/**
 * Runs a granted VoIP call on the LingDu SDK: logs in with the call's token when needed, places the call, and turns
 * the SDK's events into the call page's CallListener events (the callbacks of the decompiled LingDuManager$2/$4).
 */
public class LingDuManager {

    private final Context context;
    private VoipManager.CallListener listener;
    private boolean login;
    private VoipCallBean pendingCall;

    public LingDuManager(Context context) {
        this.context = context.getApplicationContext();
        SVSDK.setCallback(new SdkCallback());
    }

    public void setListener(VoipManager.CallListener listener) {
        this.listener = listener;
    }

    public void call(VoipCallBean bean) {
        if (listener != null) {
            listener.onBeginLingduCall("");
        }
        if (!login) {
            pendingCall = bean;
            if (listener != null) {
                listener.onLoginForLingduCall("");
            }
            SVSDK.login(bean.getToken());
            return;
        }
        placeCall(bean);
    }

    private void placeCall(VoipCallBean bean) {
        if (listener != null) {
            listener.onPreLingduCall("");
        }
        SVSDK.call(bean.getSN(), bean.getCallerNum(), bean.getCalledNum());
    }

    public void hangup() {
        SVSDK.hangup();
    }

    public void sendDtmf(String digit) {
        SVSDK.sendDtmf(digit);
    }

    public void endOldVoipCall() {
        pendingCall = null;
    }

    private class SdkCallback extends a0_2 {
        @Override
        public void loginSuccess() {
            login = true;
            if (listener != null) {
                listener.onLoginSuccess();
            }
            if (pendingCall != null) {
                placeCall(pendingCall);
            }
            pendingCall = null;
        }

        @Override
        public void loginFail(SVSDK_ERR_DEF error) {
            if (listener != null) {
                listener.onLoginFail("登录失败！");
            }
            login = false;
        }

        @Override
        public void callSuccess(n_2 callInfo) {
            if (listener != null) {
                listener.onCallSuccess();
            }
        }

        @Override
        public void callFail(SVSDK_ERR_DEF error, String exclusiveInfo) {
            String failMessage = context.getString(R.string.call_fail, error.name());
            endOldVoipCall();
            if (listener == null) {
                return;
            }
            if (!TextUtils.isEmpty(exclusiveInfo)) {
                listener.onExclusiveEscape(failMessage, exclusiveInfo, String.valueOf(error.value()));
            } else {
                listener.onCallEnd(failMessage, String.valueOf(error.value()));
            }
        }

        @Override
        public void acceptSuccess() {
            VoipLog.d("acceptSuccess");
        }

        @Override
        public void hangupSuccess() {
            if (listener != null) {
                listener.onHandUpSuccess();
            }
        }

        @Override
        public void hangupFail(SVSDK_ERR_DEF error) {
            if (listener != null) {
                listener.onHandUpFail(error.name());
            }
        }

        @Override
        public void notifyPeerAccept() {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100L);
            if (listener != null) {
                listener.notifyPeerAccept();
            }
        }

        @Override
        public void notifyCallRelease() {
            if (listener != null) {
                listener.onCallEnd("结束通话", "0");
            }
        }

        @Override
        public void notifyCallStateChanged(CALL_STATE state, CALL_STATE previousState) {
            if (listener == null) {
                return;
            }
            // Codes: -100 for calling, -101 for talking, -102 for ringing.
            switch (state) {
                case CALLING:
                    listener.notifyCallStateChanged("-100", context.getString(R.string.calling));
                    break;
                case TALKING:
                    listener.notifyCallStateChanged("-101", context.getString(R.string.talking));
                    break;
                case CALLRINGING:
                    listener.notifyCallStateChanged("-102", context.getString(R.string.ringing));
                    break;
                case IDLE:
                    VoipManager.getInstance().setActivityCalling(false);
            }
        }

        @Override
        public void notifySpeakerChanged(int speakerState) {
            if (listener != null) {
                listener.notifySpeakerChanged(speakerState);
            }
        }
    }
}
