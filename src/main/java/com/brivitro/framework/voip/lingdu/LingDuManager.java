package com.brivitro.framework.voip.lingdu;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.utils.VoipLog;
import com.brivitro.framework.voip.utils.VoipNotificationUtil;
import com.dortanex.core.CALL_STATE;
import com.dortanex.core.SVSDK;
import com.dortanex.core.SVSDK_ERR_DEF;
import com.dortanex.core.a0_2;
import com.dortanex.core.n_2;

/**
 * Runs a granted VoIP call on the LingDu SDK: logs in with the call's token when needed, places the call, and turns
 * the SDK's events into the call page's CallListener events (SdkCallback for VoIP calls, LingDuManager$4 for the
 * cloud call centre: cloud calls out and the calls coming in).
 */
public class LingDuManager {

    final Context context;
    VoipManager.CallListener listener;
    boolean login;
    VoipCallBean pendingCall;
    private final SdkCallback sdkCallback = new SdkCallback();
    /** The cloud call centre's callback (cloud calls out and calls in). */
    private final LingDuManager$4 cloudCallback = new LingDuManager$4(this);
    private n_2 cloudCallInfo;

    public LingDuManager(Context context) {
        this.context = context.getApplicationContext();
        SVSDK.setCallback(sdkCallback);
    }

    public void setListener(VoipManager.CallListener listener) {
        this.listener = listener;
    }

    public void call(VoipCallBean bean) {
        SVSDK.setCallback(sdkCallback);
        start(bean);
    }

    /** A cloud call out: its events, and the calls coming in afterwards, go to the cloud callback. */
    public void cloudCall(VoipCallBean bean) {
        SVSDK.setCallback(cloudCallback);
        start(bean);
    }

    private void start(VoipCallBean bean) {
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

    /** Places the call that waited for the login. */
    void callPending(boolean cloud) {
        placeCall(pendingCall);
    }

    /** A call comes in: kept for the call-in page, and shown as a notification that opens it. */
    void onCallIn(n_2 callInfo) {
        cloudCallInfo = callInfo;
        VoipNotificationUtil.createNotification(context, callInfo.c);
    }

    public n_2 getCloudCallInfo() {
        return cloudCallInfo;
    }

    public void queryCall() {
        SVSDK.queryCall();
    }

    public void acceptCall() {
        SVSDK.accept();
    }

    public void endCloudCall() {
        pendingCall = null;
        if (SVSDK.getCallInfo() != null) {
            SVSDK.hangup();
        }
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
