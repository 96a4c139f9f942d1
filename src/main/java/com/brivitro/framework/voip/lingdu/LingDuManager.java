package com.brivitro.framework.voip.lingdu;

import android.content.Context;
import android.text.TextUtils;

import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.utils.VoipNotificationUtil;
import com.dortanex.core.SVSDK;
import com.dortanex.core.n_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a granted VoIP call on the LingDu SDK: logs in with the call's token when needed, places the call, and turns
 * the SDK's events into the call page's CallListener events (LingDuManager$2 for VoIP calls, LingDuManager$4 for the
 * cloud call centre: cloud calls out and the calls coming in).
 */
public class LingDuManager {

    final Context context;
    VoipManager.CallListener listener;
    boolean login;
    VoipCallBean pendingCall;
    /** The called number and the error codes that escape to a native call, of the call in progress. */
    String callNum;
    List<String> localEscapeCodes = new ArrayList<>();
    private final LingDuManager$2 sdkCallback = new LingDuManager$2(this);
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
        callNum = bean.getCalledNum();
        localEscapeCodes = TextUtils.isEmpty(bean.getLocalEscapeCodes()) ? new ArrayList<>()
                : Arrays.asList(bean.getLocalEscapeCodes().split(","));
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
}
