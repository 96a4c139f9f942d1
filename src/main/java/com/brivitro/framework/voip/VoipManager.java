package com.brivitro.framework.voip;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.brivitro.framework.voip.Interface.ICloudActionAdapter;
import com.brivitro.framework.voip.Interface.ICloudQueryCallListener;
import com.brivitro.framework.voip.lingdu.LingDuManager;
import com.brivitro.framework.voip.model.CloudCallActionVo;
import com.brivitro.framework.voip.model.PhoneNumberRegionResult;
import com.brivitro.framework.voip.network.CloudVoipNetClient;
import com.brivitro.framework.voip.network.VoipNetClient;
import com.brivitro.framework.voip.ui.VoipCallOutActivity;
import com.brivitro.framework.voip.ui.VoipCloudCallOutActivity;
import com.brivitro.framework.voip.utils.VoipUtil;
import com.dortanex.core.n_2;

import java.util.function.Consumer;

import json.JsonUtil;

/**
 * The VoIP module's entry: holds the business unit and its password that sign the requests, asks the VoIP server to
 * grant a call and runs it on the call SDK (LingDuManager), with the call page as its listener.
 */
public class VoipManager {

    private static final VoipManager INSTANCE = new VoipManager();

    private String mBu;
    private String mPassword;
    private Context context;
    private LingDuManager lingDuManager;
    private CallListener normalCallListener;
    private ICustomCallActionListener customCallActionListener;
    private boolean activityCalling;
    private ICloudActionAdapter cloudAdapter;
    private ICloudQueryCallListener cloudQueryCallListener;
    private final VoipConfig config = new VoipConfig();
    /** The server's answer may come on a network thread; the call and its page run on the main thread. */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static VoipManager getInstance() {
        return INSTANCE;
    }

    public String getmBu() {
        return mBu;
    }

    public String getmPassword() {
        return mPassword;
    }

    public Context getContext() {
        return context;
    }

    private LingDuManager lingDu(Context from) {
        if (from != null && context != from.getApplicationContext()) {
            context = from.getApplicationContext();
            lingDuManager = null;
        }
        if (lingDuManager == null) {
            lingDuManager = new LingDuManager(context);
        }
        return lingDuManager;
    }

    /** The signed-in user the VoIP server grants calls to: its X-Token and X-OpenId. */
    public void updateSSO(String token, String openId) {
        VoipNetClient.token = token;
        VoipNetClient.openId = openId;
    }

    /** The same before a cloud call: the cloud call centre's client sends no account of its own. */
    public void updateCloudSSO(String token, String openId) {
        updateSSO(token, openId);
    }

    /** Opens the VoIP call page for the bean; the listener hears how the call ended. */
    public void requestVoipCall(Activity activity, ICustomCallActionListener listener, VoipCallBean bean) {
        customCallActionListener = listener;
        activity.startActivity(new Intent(activity, VoipCallOutActivity.class).putExtra("data", JsonUtil.toJson(bean)));
    }

    /** Opens the cloud call page for the bean; the listener hears how the call ended. */
    public void requestCloudCall(Activity activity, ICustomCallActionListener listener, VoipCallBean bean) {
        customCallActionListener = listener;
        activity.startActivity(new Intent(activity, VoipCloudCallOutActivity.class).putExtra("data", JsonUtil.toJson(bean)));
    }

    /**
     * Asks the VoIP server for the call and, once granted, places it; refusals end the call on the listener.
     */
    public void makeCall(VoipCallBean bean, CallListener listener) {
        Context from = listener instanceof Context ? (Context) listener : context;
        final LingDuManager lingDu = lingDu(from);
        setNormalCallListener(listener);
        VoipNetClient.requestCall(bean, placeWhenGranted(listener, lingDu::call));
    }

    /**
     * Asks the cloud call centre for the call and, once granted, places it on the cloud SDK; refusals end the call
     * on the listener.
     */
    public void makeCloudCall(VoipCallBean bean, CallListener listener) {
        Context from = listener instanceof Context ? (Context) listener : context;
        final LingDuManager lingDu = lingDu(from);
        setNormalCallListener(listener);
        CloudVoipNetClient.requestCall(bean, placeWhenGranted(listener, lingDu::cloudCall));
    }

    /** Places the granted call on the main thread; a refusal ends the call on the listener. */
    private VerifyUsageListener placeWhenGranted(CallListener listener, Consumer<VoipCallBean> place) {
        return new VerifyUsageListener() {
            @Override
            public void onEnableUse(VoipCallBean granted) {
                main.post(() -> place.accept(granted));
            }

            @Override
            public void onNoBalance(String msg) {
                main.post(() -> listener.onCallEnd(msg, VoipNetClient.ERROR_NO_BALANCE));
            }

            @Override
            public void onError(String code, String msg) {
                main.post(() -> listener.onCallEnd(msg, code));
            }
        };
    }

    public void endCloudCall() {
        if (lingDuManager != null) {
            lingDuManager.endCloudCall();
        }
    }

    public void acceptCall() {
        if (lingDuManager != null) {
            lingDuManager.acceptCall();
        }
    }

    /** The incoming cloud call, with its current state in {@code a}; null when none came in. */
    public n_2 getCloudCallInfo() {
        return lingDuManager == null ? null : lingDuManager.getCloudCallInfo();
    }

    public ICloudActionAdapter getCloudAdapter() {
        return cloudAdapter;
    }

    public ICloudQueryCallListener getCloudQueryCallListener() {
        return cloudQueryCallListener;
    }

    public void setCloudQueryCallListener(ICloudQueryCallListener listener) {
        cloudQueryCallListener = listener;
    }

    public VoipConfig getConfig() {
        return config;
    }

    /** The call page that listens to the call. */
    public static Activity getActivity() {
        return INSTANCE.normalCallListener instanceof Activity ? (Activity) INSTANCE.normalCallListener : null;
    }

    public void setNormalCallListener(CallListener listener) {
        normalCallListener = listener;
        if (lingDuManager != null) {
            lingDuManager.setListener(listener);
        }
    }

    public void hangup(HangupCallback callback) {
        if (lingDuManager == null || normalCallListener == null) {
            callback.onResult(false);
            return;
        }
        lingDuManager.hangup();
        callback.onResult(true);
    }

    public void setDtmfNo(String digit) {
        if (lingDuManager != null) {
            lingDuManager.sendDtmf(digit);
        }
    }

    public void setSpeaker(boolean on) {
        VoipUtil.setSpeakerOut(on);
    }

    public void setMute(boolean mute) {
        setVoipMicMute(mute);
    }

    public void setMickRecordVolume(boolean mute) {
        setVoipMicMute(mute);
    }

    public void setVoipMicMute(boolean mute) {
        if (context != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(mute);
        }
    }

    public void setActivityCalling(boolean calling) {
        activityCalling = calling;
    }

    public boolean isAppBackground() {
        return !activityCalling;
    }

    public ICustomCallActionListener getCustomCallActionListener() {
        return customCallActionListener;
    }

    /** Answer of a hang-up request. */
    public interface HangupCallback {
        void onResult(boolean success);
    }

    /** Events of a call, from the server grant to its end. */
    public interface CallListener {
        void notifyCallIn(String s);

        void notifyCallStateChanged(String code, String msg);

        void notifyPeerAccept();

        void onBeginLingduCall(String msg);

        void onExclusiveEscape(String s, String s1, String s2);

        void notifySpeakerChanged(int i);

        void onLocalEscape(String s, String s1, String s2);

        void onNewIncomingArrived();

        void onConfigCallNotification(Notification.Builder builder);

        void onLoginForLingduCall(String msg);

        void onLoginFail(String error);

        void onPreLingduCall(String msg);

        void onLoginSuccess();

        void onHandUpFail(String error);

        void onHandUpSuccess();

        void onCallEnd(String s, String s1);

        void onCallSuccess();
    }

    /** What the app hears of a call page's calls. */
    public interface ICustomCallActionListener {
        void callEnd(CloudCallActionVo vo);

        void callError(String code, String message);
    }

    /** Answer of the apply-call-out request. */
    public interface VerifyUsageListener {
        void onEnableUse(VoipCallBean bean);

        void onNoBalance(String msg);

        void onError(String code, String msg);
    }

    /** Answer of the number-region request. */
    public interface PhoneNumberRegionListener {
        void onSuccess(PhoneNumberRegionResult result);

        void onError(String code, String msg);
    }
}
