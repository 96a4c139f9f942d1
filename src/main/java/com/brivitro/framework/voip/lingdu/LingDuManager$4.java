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
        LingDuManager.access$5402(this.this$0, true);
        if (LingDuManager.access$5500(this.this$0) != null) {
            LingDuManager.access$5600(this.this$0).onLoginSuccess();
        }

        if (LingDuManager.access$5700(this.this$0) != null) {
            // Passes true here, where LingDuManager$2 passes false.
            LingDuManager.access$800(this.this$0, true);
        }

        // Cleared before queryCall, so the query runs on the reset state. Its result arrives in
        // queryCallSuccess or queryCallFail.
        LingDuManager.access$5802(this.this$0, null);
        //登录成功后查询当前是否有新来电
        this.this$0.queryCall();
    }

    @Override
    public void loginFail(SVSDK_ERR_DEF error) {
        if (LingDuManager.access$6100(this.this$0) != null) {
            LingDuManager.access$6200(this.this$0).onLoginFail("登录失败！");
        }

        LingDuManager.access$6302(this.this$0, false);
    }

    @Override
    public void callSuccess(n_2 callInfo) {
        if (LingDuManager.access$6400(this.this$0) != null) {
            LingDuManager.access$6500(this.this$0).onCallSuccess();
        }

    }

    @Override
    public void callFail(SVSDK_ERR_DEF error, String exclusiveInfo) {
        StringBuilder logMessage = (new StringBuilder()).append(error).append("  callNum");
        String failMessage = LingDuManager.access$6700(this.this$0).getString(R.string.call_fail, new Object[]{LingDuManager.access$6600(this.this$0).getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error))});
        logMessage = (new StringBuilder()).append("voip setAccount error").append(failMessage).append("   reason ").append(error.name());
        // The cloud call is ended before the listener check. Failure always ends in onCallEnd,
        // with no escape.
        this.this$0.endCloudCall();
        if (LingDuManager.access$6800(this.this$0) == null) {
            return;
        }

        LingDuManager.access$6900(this.this$0).onCallEnd(failMessage, String.valueOf(error.value()));
    }

    @Override
    public void notifyCallin(n_2 callInfo) {
        // A null call info is only reported and never passed to the manager.
        if (callInfo != null) {
            LingDuManager.access$5300(this.this$0, callInfo);
        } else {
            ZmasLogUtil.reportLog("云呼呼入来电", ZmasLogUtil.getExtraParamsMap("notifyCallin", "来电数据为空"));
        }

    }

    @Override
    public void acceptSuccess() {
        VoipLog.d("acceptSuccess");
        // Unlike LingDuManager$2, accepting here vibrates for 100 ms.
        Vibrator vibrator = (Vibrator)LingDuManager.access$7000(this.this$0).getSystemService("vibrator");
        vibrator.vibrate(100L);
    }

    @Override
    public void acceptFail(SVSDK_ERR_DEF error) {
        VoipLog.d("acceptFail");
    }

    @Override
    public void hangupSuccess() {
        if (LingDuManager.access$7100(this.this$0) != null) {
            LingDuManager.access$7200(this.this$0).onHandUpSuccess();
        }

        VoipLog.d("hangupSuccess");
    }

    @Override
    public void hangupFail(SVSDK_ERR_DEF error) {
        VoipLog.d("hangupFail");
        if (LingDuManager.access$7300(this.this$0) != null) {
            LingDuManager.access$7500(this.this$0).onHandUpFail(LingDuManager.access$7400(this.this$0).getString(com.brivitro.framework.voip.lingdu.Error.getStrId(error)));
        }

    }

    @Override
    public void notifyPeerAccept() {
        VoipLog.d("notifyPeerAccept");
        Vibrator vibrator = (Vibrator)LingDuManager.access$7600(this.this$0).getSystemService("vibrator");
        vibrator.vibrate(100L);
        if (LingDuManager.access$7700(this.this$0) != null) {
            LingDuManager.access$7800(this.this$0).notifyPeerAccept();
        }

    }

    @Override
    public void notifyCallRelease() {
        if (LingDuManager.access$7900(this.this$0) != null) {
            LingDuManager.access$8000(this.this$0).onCallEnd("结束通话", "0");
        }

    }

    @Override
    public void warning(String warningType) {
        // Vibrates for 300 ms before the listener check. Only three types map to codes, and
        // warningType must be non-null for the String switch.
        Vibrator vibrator = (Vibrator)LingDuManager.access$8100(this.this$0).getSystemService("vibrator");
        vibrator.vibrate(300L);
        if (LingDuManager.access$8200(this.this$0) == null) {
            return;
        }

        switch(warningType) {
            case "NetUnavailable":
                LingDuManager.access$8300(this.this$0).notifyCallStateChanged("-1", "当前网络不可用！");
                break;
            case "CityNotFind":
                LingDuManager.access$8400(this.this$0).notifyCallStateChanged("-6", "城市信息错误，请检查！");
                break;
            case "TelNumNotMatchCity":
                LingDuManager.access$8500(this.this$0).notifyCallStateChanged("-7", "固定号码区号和城市不匹配，请检查号码！");
                break;
            default:
                break;
        }

    }

    @Override
    public void notifyCallStateChanged(CALL_STATE state, CALL_STATE previousState) {
        if (LingDuManager.access$8600(this.this$0) == null) {
            return;
        }

        // state must be non-null for the enum switch.
        switch(state) {
            case CALLING:
                LingDuManager.access$8800(this.this$0).notifyCallStateChanged("-100", LingDuManager.access$8700(this.this$0).getString(R.string.calling));
                break;
            case TALKING:
                LingDuManager.access$9000(this.this$0).notifyCallStateChanged("-101", LingDuManager.access$8900(this.this$0).getString(R.string.talking));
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
        if (LingDuManager.access$5900(this.this$0) != null) {
            LingDuManager.access$6000(this.this$0).notifySpeakerChanged(speakerState);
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
                    LingDuManager.access$5300(this.this$0, callInfo);
                }
            } else {
                LingDuManager.access$5300(this.this$0, callInfo);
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
        if (LingDuManager.access$9100(this.this$0) == null) {
            return;
        }

        try {
            LingDuManager.access$9200(this.this$0).onConfigCallNotification(builder);
        } catch (Throwable throwable) {
            throwable.toString();
        }

    }
}
