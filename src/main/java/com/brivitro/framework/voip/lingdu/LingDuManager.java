/*
 * Runs calls on the call SDK for the VoIP module. start records the called number and escape
 * codes, then either logs in first, parking the bean in pendingCall, or places the call at once.
 * The SDK reports to whichever callback was last passed to SVSDK.setCallback, so call and
 * cloudCall register theirs before starting. Both callbacks share the manager's login flag,
 * pendingCall, callNum, localEscapeCodes and listener, and turn SDK results into CallListener
 * events. The cloud callback also keeps incoming calls in cloudCallInfo and shows a notification
 * for them.
 */
package com.brivitro.framework.voip.lingdu;

import android.app.Notification;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.utils.VoipLog;
import com.brivitro.framework.voip.utils.VoipNotificationUtil;
import com.brivitro.framework.voip.utils.VoipUtil;
import com.brivitro.framework.voip.utils.ZmasLogUtil;
import com.dortanex.core.CALL_STATE;
import com.dortanex.core.SVSDK;
import com.dortanex.core.SVSDK_ERR_DEF;
import com.dortanex.core.a0_2;
import com.dortanex.core.n_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a granted VoIP call on the LingDu SDK: logs in with the call's token when needed, places the call, and turns
 * the SDK's events into the call page's CallListener events (VoipCallback for VoIP calls, CloudCallback for the
 * cloud call centre: cloud calls out and the calls coming in).
 */
public class LingDuManager {

    /**
     * Application context taken in the constructor; it is used for strings, the vibrator and
     * notifications, and it outlives any call page.
     */
    final Context context;
    /**
     * May be null; every callback checks it before each listener call, so SDK events that arrive
     * with no page attached are dropped.
     */
    VoipManager.CallListener listener;
    /**
     * Set true by either callback's loginSuccess and false by loginFail; nothing else here resets
     * it, so once it is true, start skips the SDK login.
     */
    boolean login;
    /**
     * The bean waiting for login to finish. loginSuccess, endCloudCall and endOldVoipCall clear
     * it, so a bean is placed at most once.
     */
    VoipCallBean pendingCall;
    /** The called number and the error codes that escape to a native call, of the call in progress. */
    String callNum;
    /**
     * Replaced on each start. Arrays.asList gives a fixed-size list, so code must not add to it.
     */
    List<String> localEscapeCodes = new ArrayList<>();
    /**
     * One instance per manager; the constructor and each call() register it again.
     */
    private final VoipCallback sdkCallback = new VoipCallback(this);
    /** The cloud call centre's callback (cloud calls out and calls in). */
    private final CloudCallback cloudCallback = new CloudCallback(this);
    /**
     * The latest call-in stored by onCallIn; nothing here clears it, and
     * VoipManager.getCloudCallInfo reads it.
     */
    private n_2 cloudCallInfo;

    /**
     * Registers the VoIP callback, so SDK events reach this manager from creation; a later
     * cloudCall swaps in the cloud callback. The argument must be non-null because
     * getApplicationContext is called on it.
     */
    public LingDuManager(Context context) {
        this.context = context.getApplicationContext();
        SVSDK.setCallback(sdkCallback);
    }

    /**
     * VoipManager.setNormalCallListener forwards here, so callbacks that fire later report to the
     * new page.
     */
    public void setListener(VoipManager.CallListener listener) {
        this.listener = listener;
    }

    public void call(VoipCallBean bean) {
        // Registers the VoIP callback again, because an earlier cloudCall may have left the cloud
        // callback registered in the SDK.
        SVSDK.setCallback(sdkCallback);
        start(bean);
    }

    /** A cloud call out: its events, and the calls coming in afterwards, go to the cloud callback. */
    public void cloudCall(VoipCallBean bean) {
        SVSDK.setCallback(cloudCallback);
        start(bean);
    }

    /**
     * The listener always hears onBeginLingduCall first. If not logged in, it then hears
     * onLoginForLingduCall and the call is placed from loginSuccess. If logged in, placeCall runs
     * at once and onPreLingduCall follows.
     */
    private void start(VoipCallBean bean) {
        callNum = bean.getCalledNum();
        // Null or empty gives an empty list. Otherwise the value is split on commas without
        // trimming: "1,2" gives ["1","2"], while "1, 2" gives ["1"," 2"].
        localEscapeCodes = TextUtils.isEmpty(bean.getLocalEscapeCodes()) ? new ArrayList<>()
                : Arrays.asList(bean.getLocalEscapeCodes().split(","));
        if (listener != null) {
            listener.onBeginLingduCall("");
        }
        // Only one bean can wait. A second start before login completes overwrites pendingCall and
        // calls SVSDK.login again.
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

    /**
     * The SDK answers through callSuccess or callFail on the registered callback; the page hears
     * onPreLingduCall before the request goes out.
     */
    private void placeCall(VoipCallBean bean) {
        if (listener != null) {
            listener.onPreLingduCall("");
        }
        SVSDK.call(bean.getSN(), bean.getCallerNum(), bean.getCalledNum());
    }

    /** Places the call that waited for the login. */
    void callPending(boolean cloud) {
        // Reads pendingCall without a null check, so each caller checks it first and clears it
        // right after.
        placeCall(pendingCall);
    }

    /** A call comes in: kept for the call-in page, and shown as a notification that opens it. */
    void onCallIn(n_2 callInfo) {
        // Overwrites any earlier call-in. Both the notifyCallin and queryCallSuccess paths of
        // CloudCallback end here.
        cloudCallInfo = callInfo;
        VoipNotificationUtil.createNotification(context, callInfo.c);
    }

    public n_2 getCloudCallInfo() {
        return cloudCallInfo;
    }

    /**
     * Results arrive at queryCallSuccess or queryCallFail on the registered callback;
     * CloudCallback calls this after each login.
     */
    public void queryCall() {
        SVSDK.queryCall();
    }

    public void acceptCall() {
        SVSDK.accept();
    }

    /**
     * Clearing pendingCall first stops a login that finishes later from placing the call. The SDK
     * hang-up is sent only when the SDK reports a current call. CloudCallback.callFail also calls
     * this method.
     */
    public void endCloudCall() {
        pendingCall = null;
        if (SVSDK.getCallInfo() != null) {
            SVSDK.hangup();
        }
    }

    /**
     * Sends the hang-up with no check, unlike endCloudCall; the outcome comes back as
     * hangupSuccess or hangupFail.
     */
    public void hangup() {
        SVSDK.hangup();
    }

    public void sendDtmf(String digit) {
        SVSDK.sendDtmf(digit);
    }

    /**
     * Only drops the waiting bean; VoipCallback.callFail uses it before reporting the failure.
     */
    public void endOldVoipCall() {
        pendingCall = null;
    }

    //临渡sdk
    static class VoipCallback extends a0_2 {
        /**
         * Back-reference through which every event reads and updates the shared manager state.
         */
        final LingDuManager manager;

        VoipCallback(LingDuManager manager) {
            this.manager = manager;
        }

        /**
         * Sets login before placing the waiting bean, then clears pendingCall after it. The page
         * therefore hears onLoginSuccess before onPreLingduCall.
         */
        @Override
        public void loginSuccess() {
            this.manager.login = true;
            if (this.manager.listener != null) {
                this.manager.listener.onLoginSuccess();
            }

            if (this.manager.pendingCall != null) {
            	// This callback passes false here. CloudCallback passes true to the same method.
            	this.manager.callPending(false);
            }

            this.manager.pendingCall = null;
        }

        /**
         * Clearing login makes the next start log in again; the page gets a fixed failure text.
         */
        @Override
        public void loginFail(SVSDK_ERR_DEF error) {
            String reasonText = this.manager.context.getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error));
            String message = this.manager.context.getString(R.string.login_fail, new Object[]{reasonText});
            if (this.manager.listener != null) {
                this.manager.listener.onLoginFail("登录失败！");
            }

            this.manager.login = false;
        }

        /**
         * Reports success without the SDK's call info.
         */
        @Override
        public void callSuccess(n_2 callInfo) {
            if (this.manager.listener != null) {
                this.manager.listener.onCallSuccess();
            }

        }

        /**
         * Clears the waiting bean first, even when no page listens. Exactly one outcome is then
         * chosen. A non-empty exclusiveInfo goes to onExclusiveEscape with exclusiveInfo + ",," +
         * callNum, so "X" and "123" give "X,,123". Otherwise, if VoipUtil.isNeedNativeCall accepts
         * the error value against localEscapeCodes, onLocalEscape gets the plain callNum.
         * Otherwise onCallEnd ends the call. Every branch passes the error value as a string.
         */
        @Override
        public void callFail(SVSDK_ERR_DEF error, String exclusiveInfo) {
            String failMessage = this.manager.context.getString(R.string.call_fail, new Object[]{this.manager.context.getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error))});
            this.manager.endOldVoipCall();

            if (this.manager.listener == null) {
                return;
            }

            if (!TextUtils.isEmpty(exclusiveInfo)) {
                this.manager.listener
                        .onExclusiveEscape(failMessage, exclusiveInfo + ",," + this.manager.callNum, String.valueOf(error.value()));
            } else if (VoipUtil.isNeedNativeCall(this.manager.localEscapeCodes, String.valueOf(error.value()))) {
                this.manager.listener.onLocalEscape(failMessage, this.manager.callNum, String.valueOf(error.value()));
            } else {
                this.manager.listener.onCallEnd(failMessage, String.valueOf(error.value()));
            }

        }

        /**
         * Call-ins are ignored on the VoIP path; only CloudCallback stores them.
         */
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
            if (this.manager.listener != null) {
                this.manager.listener.onHandUpSuccess();
            }

        }

        @Override
        public void hangupFail(SVSDK_ERR_DEF error) {
            if (this.manager.listener != null) {
                this.manager.listener.onHandUpFail(this.manager.context.getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error)));
            }

        }

        /**
         * Vibrates for 100 ms even with no listener; "vibrator" is the value of
         * Context.VIBRATOR_SERVICE.
         */
        @Override
        public void notifyPeerAccept() {
            Vibrator vibrator = (Vibrator)this.manager.context.getSystemService("vibrator");
            vibrator.vibrate(100L);
            if (this.manager.listener != null) {
                this.manager.listener.notifyPeerAccept();
            }

        }

        /**
         * A release ends the call with the fixed code "0", while callFail passes the SDK error
         * value.
         */
        @Override
        public void notifyCallRelease() {
            if (this.manager.listener != null) {
                this.manager.listener.onCallEnd("结束通话", "0");
            }

        }

        /**
         * Vibrates for 300 ms before the null check. Three warning types map to state codes -1, -6
         * and -7; any other type only vibrates.
         */
        @Override
        public void warning(String warningType) {
            Vibrator vibrator = (Vibrator)this.manager.context.getSystemService("vibrator");
            vibrator.vibrate(300L);
            if (this.manager.listener == null) {
                return;
            }

            switch(warningType) {
                case "NetUnavailable":
                    this.manager.listener.notifyCallStateChanged("-1", "当前网络不可用！");
                    break;
                case "CityNotFind":
                    this.manager.listener.notifyCallStateChanged("-6", "城市信息错误，请检查！");
                    break;
                case "TelNumNotMatchCity":
                    this.manager.listener.notifyCallStateChanged("-7", "固定号码区号和城市不匹配，请检查号码！");
                    break;
                default:
                    break;
            }

        }

        /**
         * CALLING, TALKING and CALLRINGING map to -100, -101 and -102 with localized text.
         * previousState is not read.
         */
        @Override
        public void notifyCallStateChanged(CALL_STATE state, CALL_STATE previousState) {
            if (this.manager.listener == null) {
                return;
            }

            switch(state) {
                case CALLING:
                    this.manager.listener.notifyCallStateChanged("-100", this.manager.context.getString(R.string.calling));
                    break;
                case TALKING:
                    this.manager.listener.notifyCallStateChanged("-101", this.manager.context.getString(R.string.talking));
                    break;
                case CALLRINGING:
                    this.manager.listener.notifyCallStateChanged("-102", this.manager.context.getString(R.string.ringing));
                    break;
                // IDLE clears VoipManager's activityCalling, so isAppBackground returns true. The
                // early return above means this happens only while a listener is set.
                case IDLE:
                    VoipManager.getInstance().setActivityCalling(false);
            }

        }

        @Override
        public void notifySpeakerChanged(int speakerState) {
            if (this.manager.listener != null) {
                this.manager.listener.notifySpeakerChanged(speakerState);
            }

        }

        /**
         * Both DTMF results defer to the base class; no listener event exists for them.
         */
        @Override
        public void sendDtmfSuccess() {
            super.sendDtmfSuccess();
        }

        @Override
        public void sendDtmfFail(SVSDK_ERR_DEF error) {
            super.sendDtmfFail(error);
        }

        /**
         * The base class runs first, then the page may adjust the same builder. A Throwable from
         * the page is caught and goes no further.
         */
        @Override
        public void configCallNotification(Notification.Builder builder) {
            super.configCallNotification(builder);

            try {
                if (this.manager.listener == null) {
                    return;
                }

                this.manager.listener.onConfigCallNotification(builder);
            } catch (Throwable throwable) {
                throwable.toString();
            }

        }
    }

    //临渡云呼sdk
    static class CloudCallback extends a0_2 {
        /**
         * Cloud-call callback. It has the same shape as VoipCallback, but it passes true after
         * login and queries for calls. It also handles incoming calls, has no escape paths on failure,
         * and sends no ringing event.
         */
        final LingDuManager manager;

        /**
         * Shares the manager's state with VoipCallback through this reference.
         */
        CloudCallback(LingDuManager manager) {
            this.manager = manager;
        }

        @Override
        public void loginSuccess() {
            // Same order as VoipCallback: set the flag, tell the page, place the waiting bean,
            // then clear it.
            this.manager.login = true;
            if (this.manager.listener != null) {
                this.manager.listener.onLoginSuccess();
            }

            if (this.manager.pendingCall != null) {
                // Passes true here, where VoipCallback passes false.
                this.manager.callPending(true);
            }

            this.manager.pendingCall = null;
            //登录成功后查询当前是否有新来电
            this.manager.queryCall();
        }

        /**
         * Clears login for the next start; the page gets the same fixed text as on the VoIP path.
         */
        @Override
        public void loginFail(SVSDK_ERR_DEF error) {
            if (this.manager.listener != null) {
                this.manager.listener.onLoginFail("登录失败！");
            }

            this.manager.login = false;
        }

        @Override
        public void callSuccess(n_2 callInfo) {
            if (this.manager.listener != null) {
                this.manager.listener.onCallSuccess();
            }

        }

        /**
         * endCloudCall clears the waiting bean and hangs up if the SDK still reports a call. This
         * path has no escape branches: every failure ends the call.
         */
        @Override
        public void callFail(SVSDK_ERR_DEF error, String exclusiveInfo) {
            String failMessage = this.manager.context.getString(R.string.call_fail, new Object[]{this.manager.context.getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error))});
            this.manager.endCloudCall();
            if (this.manager.listener == null) {
                return;
            }

            this.manager.listener.onCallEnd(failMessage, String.valueOf(error.value()));
        }

        /**
         * A null call-in is only logged and leaves cloudCallInfo untouched.
         */
        @Override
        public void notifyCallin(n_2 callInfo) {
            if (callInfo != null) {
                this.manager.onCallIn(callInfo);
            } else {
                ZmasLogUtil.reportLog("云呼呼入来电", ZmasLogUtil.getExtraParamsMap("notifyCallin", "来电数据为空"));
            }

        }

        @Override
        public void acceptSuccess() {
            VoipLog.d("acceptSuccess");
            // Unlike VoipCallback, accepting here vibrates for 100 ms.
            Vibrator vibrator = (Vibrator)this.manager.context.getSystemService("vibrator");
            vibrator.vibrate(100L);
        }

        @Override
        public void acceptFail(SVSDK_ERR_DEF error) {
            VoipLog.d("acceptFail");
        }

        /**
         * Tells the page first, then logs; the VoIP path only tells the page.
         */
        @Override
        public void hangupSuccess() {
            if (this.manager.listener != null) {
                this.manager.listener.onHandUpSuccess();
            }

            VoipLog.d("hangupSuccess");
        }

        @Override
        public void hangupFail(SVSDK_ERR_DEF error) {
            VoipLog.d("hangupFail");
            if (this.manager.listener != null) {
                this.manager.listener.onHandUpFail(this.manager.context.getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error)));
            }

        }

        @Override
        public void notifyPeerAccept() {
            VoipLog.d("notifyPeerAccept");
            Vibrator vibrator = (Vibrator)this.manager.context.getSystemService("vibrator");
            vibrator.vibrate(100L);
            if (this.manager.listener != null) {
                this.manager.listener.notifyPeerAccept();
            }

        }

        /**
         * Ends with code "0", the same as on the VoIP path.
         */
        @Override
        public void notifyCallRelease() {
            if (this.manager.listener != null) {
                this.manager.listener.onCallEnd("结束通话", "0");
            }

        }

        /**
         * Same mapping as the VoIP path: vibrate, then send -1, -6 or -7 for the three known
         * types.
         */
        @Override
        public void warning(String warningType) {
            Vibrator vibrator = (Vibrator)this.manager.context.getSystemService("vibrator");
            vibrator.vibrate(300L);
            if (this.manager.listener == null) {
                return;
            }

            switch(warningType) {
                case "NetUnavailable":
                    this.manager.listener.notifyCallStateChanged("-1", "当前网络不可用！");
                    break;
                case "CityNotFind":
                    this.manager.listener.notifyCallStateChanged("-6", "城市信息错误，请检查！");
                    break;
                case "TelNumNotMatchCity":
                    this.manager.listener.notifyCallStateChanged("-7", "固定号码区号和城市不匹配，请检查号码！");
                    break;
                default:
                    break;
            }

        }

        @Override
        public void notifyCallStateChanged(CALL_STATE state, CALL_STATE previousState) {
            if (this.manager.listener == null) {
                return;
            }

            switch(state) {
                case CALLING:
                    this.manager.listener.notifyCallStateChanged("-100", this.manager.context.getString(R.string.calling));
                    break;
                case TALKING:
                    this.manager.listener.notifyCallStateChanged("-101", this.manager.context.getString(R.string.talking));
                    break;
                // Ringing sends no event on this path, unlike the -102 in VoipCallback.
                case CALLRINGING:
                    break;
                // Clears activityCalling, reached only while a listener is set.
                case IDLE:
                    VoipManager.getInstance().setActivityCalling(false);
            }

        }

        @Override
        public void notifySpeakerChanged(int speakerState) {
            if (this.manager.listener != null) {
                this.manager.listener.notifySpeakerChanged(speakerState);
            }

        }

        /**
         * When the query listener returns true, the app handles the call and onCallIn is skipped.
         * When it returns false, or no listener is set, the call is stored and notified. A null
         * callInfo does neither. In every case the listener is cleared at the end, so it serves
         * one query and must be set again before the next.
         */
        @Override
        public void queryCallSuccess(n_2 callInfo) {
            VoipLog.d("查询到当前有新呼入");
            if (callInfo != null) {
                if (VoipManager.getInstance().getCloudQueryCallListener() != null) {
                    if (VoipManager.getInstance().getCloudQueryCallListener().queryCallSuccess(callInfo.c)) { //true 时网络电话SDK不消费
                        VoipLog.d("网络电话SDK不消费");
                        ZmasLogUtil.reportLog("云呼呼入来电", ZmasLogUtil.getExtraParamsMap("notifyCallin", "查询到有新呼入,SDK不消费"));
                    } else {
                        VoipLog.d("网络电话SDK内部后台切前台查询到新通话自行处理");
                        this.manager.onCallIn(callInfo);
                    }
                } else {
                    this.manager.onCallIn(callInfo);
                }

                ZmasLogUtil.reportLog("云呼呼入来电", ZmasLogUtil.getExtraParamsMap("notifyCallin", "查询到当前有新呼入"));
            }

            VoipManager.getInstance().setCloudQueryCallListener(null);
        }

        /**
         * Forwards only the error value to the query listener, logs the miss, then clears the
         * listener as on success.
         */
        @Override
        public void queryCallFail(SVSDK_ERR_DEF error) {
            super.queryCallFail(error);
            if (VoipManager.getInstance().getCloudQueryCallListener() != null) {
                VoipManager.getInstance().getCloudQueryCallListener().queryCallFail(error.value());
            }

            ZmasLogUtil.reportLog("云呼呼入来电", ZmasLogUtil.getExtraParamsMap("notifyCallin", "未查询到新来电"));
            VoipLog.d("未查询到当前有新呼入,code=" + error.value());
            VoipManager.getInstance().setCloudQueryCallListener(null);
        }

        @Override
        public void sendDtmfSuccess() {
            super.sendDtmfSuccess();
        }

        @Override
        public void sendDtmfFail(SVSDK_ERR_DEF error) {
            super.sendDtmfFail(error);
        }

        /**
         * Unlike the VoIP path, the null check sits outside the try; a Throwable from the page is
         * still caught.
         */
        @Override
        public void configCallNotification(Notification.Builder builder) {
            super.configCallNotification(builder);
            if (this.manager.listener == null) {
                return;
            }

            try {
                this.manager.listener.onConfigCallNotification(builder);
            } catch (Throwable throwable) {
                throwable.toString();
            }

        }
    }
}
