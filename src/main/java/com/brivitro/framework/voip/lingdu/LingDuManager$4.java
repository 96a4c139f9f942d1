package com.brivitro.framework.voip.lingdu;

import android.app.Notification;
import android.os.Vibrator;

import com.dortanex.core.CALL_STATE;
import com.dortanex.core.SVSDK_ERR_DEF;
import com.dortanex.core.a0_2;
import com.dortanex.core.n_2;
import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.utils.VoipLog;
import com.brivitro.framework.voip.utils.ZmasLogUtil;

//临渡云呼sdk
class LingDuManager$4 extends a0_2 {
    /**
     * Cloud-call callback. It has the same shape as LingDuManager$2, but it passes true after
     * login and queries for calls. It also handles incoming calls, has no escape paths on failure,
     * and sends no ringing event.
     */
    final LingDuManager this$0;

    public LingDuManager$4(LingDuManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void loginSuccess() {
        this.this$0.login = true;
        if (this.this$0.listener != null) {
            this.this$0.listener.onLoginSuccess();
        }

        if (this.this$0.pendingCall != null) {
            // Passes true here, where LingDuManager$2 passes false.
            this.this$0.callPending(true);
        }

        // Cleared before queryCall, so the query runs on the reset state. Its result arrives in
        // queryCallSuccess or queryCallFail.
        this.this$0.pendingCall = null;
        //登录成功后查询当前是否有新来电
        this.this$0.queryCall();
    }

    @Override
    public void loginFail(SVSDK_ERR_DEF error) {
        if (this.this$0.listener != null) {
            this.this$0.listener.onLoginFail("登录失败！");
        }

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
        String failMessage = this.this$0.context.getString(R.string.call_fail, new Object[]{this.this$0.context.getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error))});
        logMessage = (new StringBuilder()).append("voip setAccount error").append(failMessage).append("   reason ").append(error.name());
        // The cloud call is ended before the listener check. Failure always ends in onCallEnd,
        // with no escape.
        this.this$0.endCloudCall();
        if (this.this$0.listener == null) {
            return;
        }

        this.this$0.listener.onCallEnd(failMessage, String.valueOf(error.value()));
    }

    @Override
    public void notifyCallin(n_2 callInfo) {
        // A null call info is only reported and never passed to the manager.
        if (callInfo != null) {
            this.this$0.onCallIn(callInfo);
        } else {
            ZmasLogUtil.reportLog("云呼呼入来电", ZmasLogUtil.getExtraParamsMap("notifyCallin", "来电数据为空"));
        }

    }

    @Override
    public void acceptSuccess() {
        VoipLog.d("acceptSuccess");
        // Unlike LingDuManager$2, accepting here vibrates for 100 ms.
        Vibrator vibrator = (Vibrator)this.this$0.context.getSystemService("vibrator");
        vibrator.vibrate(100L);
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

        VoipLog.d("hangupSuccess");
    }

    @Override
    public void hangupFail(SVSDK_ERR_DEF error) {
        VoipLog.d("hangupFail");
        if (this.this$0.listener != null) {
            this.this$0.listener.onHandUpFail(this.this$0.context.getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error)));
        }

    }

    @Override
    public void notifyPeerAccept() {
        VoipLog.d("notifyPeerAccept");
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
        // Vibrates for 300 ms before the listener check. Only three types map to codes, and
        // warningType must be non-null for the String switch.
        Vibrator vibrator = (Vibrator)this.this$0.context.getSystemService("vibrator");
        vibrator.vibrate(300L);
        if (this.this$0.listener == null) {
            return;
        }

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

        // state must be non-null for the enum switch.
        switch(state) {
            case CALLING:
                this.this$0.listener.notifyCallStateChanged("-100", this.this$0.context.getString(R.string.calling));
                break;
            case TALKING:
                this.this$0.listener.notifyCallStateChanged("-101", this.this$0.context.getString(R.string.talking));
                break;
            // Ringing sends no event on this path, unlike the -102 in LingDuManager$2.
            case CALLRINGING:
                break;
            case IDLE:
                // IDLE only clears the activity-calling flag, and only when the listener check
                // above passed.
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
    public void queryCallSuccess(n_2 callInfo) {
        VoipLog.d("查询到当前有新呼入");
        if (callInfo != null) {
            if (VoipManager.getInstance().getCloudQueryCallListener() != null) {
                // A listener that returns true takes the call itself, so the manager skips it.
                // With false, or with no listener, the manager handles the call.
                if (VoipManager.getInstance().getCloudQueryCallListener().queryCallSuccess(callInfo.c)) { //true 时网络电话SDK不消费
                    VoipLog.d("网络电话SDK不消费");
                    ZmasLogUtil.reportLog("云呼呼入来电", ZmasLogUtil.getExtraParamsMap("notifyCallin", "查询到有新呼入,SDK不消费"));
                } else {
                    VoipLog.d("网络电话SDK内部后台切前台查询到新通话自行处理");
                    this.this$0.onCallIn(callInfo);
                }
            } else {
                this.this$0.onCallIn(callInfo);
            }

            // Reported only when call info is present.
            ZmasLogUtil.reportLog("云呼呼入来电", ZmasLogUtil.getExtraParamsMap("notifyCallin", "查询到当前有新呼入"));
        }

        // The listener is cleared after every result, even for null call info, so each listener
        // serves exactly one query.
        VoipManager.getInstance().setCloudQueryCallListener(null);
    }

    @Override
    public void queryCallFail(SVSDK_ERR_DEF error) {
        // The default handling runs before the listener hears the error code.
        super.queryCallFail(error);
        if (VoipManager.getInstance().getCloudQueryCallListener() != null) {
            VoipManager.getInstance().getCloudQueryCallListener().queryCallFail(error.value());
        }

        ZmasLogUtil.reportLog("云呼呼入来电", ZmasLogUtil.getExtraParamsMap("notifyCallin", "未查询到新来电"));
        VoipLog.d("未查询到当前有新呼入,code=" + error.value());
        // Cleared just as on success, so a failed query also uses up the listener.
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

    @Override
    public void configCallNotification(Notification.Builder builder) {
        super.configCallNotification(builder);
        // Only the listener call sits inside the try. The default setup above runs first either
        // way.
        if (this.this$0.listener == null) {
            return;
        }

        try {
            this.this$0.listener.onConfigCallNotification(builder);
        } catch (Throwable throwable) {
            throwable.toString();
        }

    }
}
