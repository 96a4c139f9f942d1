/*
 * Base for call screens. onCreate reads the call type from the subclass, takes a proximity
 * screen-off wake lock, listens to the proximity sensor so the screen goes dark while something is
 * near, and creates a VoipViewHelper. isNewPage either resumes state held in FloatViewManager's
 * floating-call bean or starts fresh, and pageMinimize writes state back into that bean, closes
 * the page and starts the floating-window service. Talk time is counted in seconds by timeHandler,
 * which re-posts itself every 1000 ms and updates callingStatus. onFinishCallNormalAction derives
 * an end code, reports it to the custom listener and resets shared FloatViewManager flags;
 * onDestroy clears handlers, the sensor listener and the wake lock.
 */
package com.brivitro.framework.voip.ui;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.manage.FloatViewManager;
import com.brivitro.framework.voip.model.CallActionType;
import com.brivitro.framework.voip.model.CloudCallActionVo;
import com.brivitro.framework.voip.utils.VoipToastUtil;
import com.brivitro.framework.voip.utils.VoipUtil;
import com.brivitro.framework.voip.utils.VoipViewHelper;
import com.brivitro.framework.voip.utils.ZmasLogUtil;

import statusbar.StatusBarHelper;

/**
 * 功能描述：
 * 基础类
 */
public abstract class BaseCallActivity extends AppCompatActivity {


    /**
     * Message code for the one-second tick; only sendCustomMessage sends it.
     */
    private static final int MSG_ACTIVITY_BLAK = 1;
    private SensorManager mSensorManager = null;
    /**
     * Stays null if creation failed, and then setActivityBlak does nothing.
     */
    private PowerManager.WakeLock mLocalWakeLock = null;
    //通话业务类型
    private CallActionType callActionType;

    private String sn;
    //通话时长
    protected long talkTime;
    //voip呼叫是否开启免提
    protected boolean isOpenSpeakerOut;
    //voip呼叫是否开启mute
    protected boolean isOpenMicMute;

    protected VoipViewHelper viewHelper;
    protected Handler mainHandler = new Handler();
    /**
     * Each tick adds one second, schedules the next tick 1000 ms later and shows the new time, so
     * once started the clock runs until onDestroy removes the messages; e.g. talkTime 59 becomes
     * 60 and callingStatus shows getCallShowTime(60).
     */
    protected Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ACTIVITY_BLAK: {
                    talkTime++;
                    sendCustomMessage();
                    callingStatus.setText(VoipUtil.getCallShowTime(talkTime));
                } break;
            }
        }
    };

    //当前通话数据模型
    protected VoipCallBean callBean = null;

    protected TextView callingStatus;
    protected CheckBox muteCheckbox, useAudio;

    /**
     * Error path is a short toast; subclasses may override it.
     */
    public void callBackError(String des) {
        VoipToastUtil.showShort(des);
    }

    /**
     * 挂断电话回调
     */
    Handler mMainHandler = new Handler() {

        // Closes the page first, then toasts: a fixed end message for incoming cloud calls,
        // otherwise the bundle's "des" with a prefix.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            finish();
            if (callActionType == CallActionType.CloudCallIn) {
                VoipToastUtil.showShort("通话结束");
            } else {
                String des = bundle.getString("des");
                callBackError("挂断电话回调:" + des);
            }
        }
    };


    /**
     * callType starts at 0; on respCode "0" or either hang-up phrase in des it becomes 3 for
     * VoipCallOut, then 1 if FloatViewManager reports calling and talking, or 2 if calling only.
     * E.g. VoipCallOut, calling, not talking: 3 then 2. Any other response toasts des and keeps 0.
     * The calling checks run after reset(), so they see whatever state reset leaves.
     */
    public void onFinishCallNormalAction(final String des, String respCode) {
        int callType = 0;
        // des must be non-null unless respCode is "0", because contains is only reached when the
        // first test fails.
        if (TextUtils.equals(respCode, "0") || des.contains("电话挂断") || des.contains("结束通话")) {
            FloatViewManager.getInstance().reset();
            //业务类型
            if (callActionType == CallActionType.VoipCallOut) {
                callType = 3;
            }
            if (FloatViewManager.getInstance().isCalling()) {
                if (FloatViewManager.getInstance().isTalking()) {
                    callType = 1;
                } else {
                    callType = 2;
                }
            }
        } else {
            callBackError(des);
        }

        // The SN is sent only for non-incoming calls with a bean; otherwise it is empty.
        String callSn = "";
        if (callActionType != CallActionType.CloudCallIn && callBean != null) {
            callSn = callBean.getSN();
        }
        FloatViewManager.getInstance().stopVoipService();

        VoipManager.ICustomCallActionListener customCallActionListener = VoipManager.getInstance().getCustomCallActionListener();
        if (customCallActionListener != null) {
            customCallActionListener.callEnd(new CloudCallActionVo(1, callType, callSn, talkTime));
        }

        String timeString = VoipUtil.getCallShowTime(this.talkTime);
        // Toast only once at least one second was counted.
        if (this.talkTime > 0) {
            VoipToastUtil.showShort("通话结束 " + (timeString));
        }

        // Mute and shared flags are cleared last, so the next call page starts from a clean state.
        VoipManager.getInstance().setVoipMicMute(false);
        FloatViewManager.getInstance().setCalling(false);
        FloatViewManager.getInstance().setTalking(false);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation runs after every finish, including those from the handlers and
        // pageMinimize.
        overridePendingTransition(R.anim.voip_activity_to_right, R.anim.voip_activity_exit);
    }

    /**
     * 初始化参数
     */
    private void initParam() {
        // Must run first: isNewPage, isExistCalling and pageMinimize all compare against
        // callActionType.
        callActionType = getCallActionType();
    }

    @SuppressLint("InvalidWakeLockTag")
    private void initSensorManager() {
        PowerManager manager = (PowerManager) this.getSystemService(POWER_SERVICE);
        try {
            // On failure the lock stays null and proximity events change nothing.
            mLocalWakeLock = manager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "LocalPower");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        // On a device without a proximity sensor getDefaultSensor returns null, registration fails
        // and no events arrive.
        mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 传感器
     */
    private SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // A reading of exactly 0.0 counts as near and blanks the screen; any other value
            // counts as far.
            if (event.values[0] == 0.0) {
                setActivityBlak(true);
            } else {
                setActivityBlak(false);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Tip shown before talking starts; other types get an empty string.
     */
    private String defaultTip(CallActionType callActionType) {
        switch (callActionType) {
            case CloudCallIn: {
                return getString(R.string.voip_default_cloud_call_in_tip);
            }

            case CloudCallOut: {
                return getString(R.string.voip_default_cloud_call_out_tip);
            }

            case VoipCallOut: {
                return getString(R.string.voip_default_voip_call_out_tip);
            }
        }
        return "";
    }

    /**
     * With a floating bean present the page adopts it, takes its call bean unless incoming,
     * restores talkTime, and either restarts the tick chain or shows the default tip, returning
     * false. Otherwise it clears the shared flags and takes getVoipCallBean. floatCallingBean is
     * never null afterwards. callingStatus must already be set, as the resume path writes to it.
     */
    public boolean isNewPage() {
        boolean isNewPage = true;
        if(FloatViewManager.getInstance().getFloatCallingBean()!=null){
            floatCallingBean = FloatViewManager.getInstance().getFloatCallingBean();
            if (callActionType != CallActionType.CloudCallIn) {
                callBean = floatCallingBean.getVoipCallBean();
            }
            talkTime = floatCallingBean.getTalkTime();
            if (FloatViewManager.getInstance().getFloatCallingBean().isTalking()) {
                FloatViewManager.getInstance().setTalking(true);
                sendCustomMessage();
            }else {
                callingStatus.setText(defaultTip(callActionType));
            }
            isNewPage = false;
        }else {
            FloatViewManager.getInstance().setTalking(false);
            FloatViewManager.getInstance().setCalling(false);
            if (callActionType != CallActionType.CloudCallIn) {
                callBean = getVoipCallBean();
            }
        }
        if(floatCallingBean==null){
            floatCallingBean = new FloatViewManager.FloatCallingBean();
        }
        return isNewPage;
    }

    //判断是否正在通话中
    public boolean isExistCalling(){
        // True only if a floating call of a different type exists; one of the same type is treated
        // as this page's own call.
        if(FloatViewManager.getInstance().getFloatCallingBean()==null)
            return false;
        return  FloatViewManager.getInstance().getFloatCallingBean().getCallActionType() != callActionType;
    }

    public void existCallingForFinish(){
        VoipToastUtil.showShort("当前正在通话中, 请稍后再拨");
        finish();
    }

    /**
     * When isNewPage adopts the shared bean, pageMinimize later mutates that same instance.
     */
    public FloatViewManager.FloatCallingBean floatCallingBean = new FloatViewManager.FloatCallingBean();

    /**
     * muteCheckbox and useAudio must be bound before this runs.
     */
    public void validateIsNewPage(){
        //状态更新
        if(floatCallingBean!=null){
            muteCheckbox.setChecked(floatCallingBean.isOpenMicMute());
            useAudio.setChecked(floatCallingBean.isOpenSpeakerOut());
        }
    }
    public boolean isBackground(){
        return VoipManager.getInstance().isAppBackground();
    }

    /**
     * 延迟800ms执行runnable
     */
    public void validateActivityBackground(Runnable runnable){
        // Pending runnables are dropped in onDestroy if the page closes within the 800 ms.
        mainHandler.postDelayed(runnable,800);
    }

    /**
     * 页面最小化
     */
    public void pageMinimize(boolean isBackground){
        // Adds one second when going to background with a running clock, e.g. 42 saved as 43. The
        // bean is stored in FloatViewManager before the float service starts.
        if (floatCallingBean != null) {
            floatCallingBean.setMinimize(true);
            if(isBackground && talkTime>0){
                talkTime ++;
            }
            floatCallingBean.setTalkTime(talkTime);//通话时长
            floatCallingBean.setCallActionType(callActionType);
            floatCallingBean.setOpenMicMute(isOpenMicMute);
            floatCallingBean.setOpenSpeakerOut(isOpenSpeakerOut);
            if (callActionType == CallActionType.CloudCallIn) {
                floatCallingBean.setCallInNumber(callInPhoneNo);//呼入电话号码
            } else {
                floatCallingBean.setVoipCallBean(callBean);
            }
            FloatViewManager.getInstance().setFloatCallingBean(floatCallingBean);
            finish();
            FloatViewManager.getInstance().startVoipFloatService(this);
            ZmasLogUtil.reportLog("悬浮窗视图view",ZmasLogUtil.getExtraParamsMap("floatViewStatus","msg="+(isBackground?"切后台":"点击最小化按钮")+"进入最小化页面"));
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
        initParam();
        initSensorManager();
        initFloatViewHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing messages stops the tick chain and delayed runnables once the page is gone.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
        if(mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
        if (mLocalWakeLock != null && mLocalWakeLock.isHeld()) {
            mLocalWakeLock.release();
        }
        mLocalWakeLock = null;
        mSensorManager = null;
    }

    /**
     * true acquires only if not held; false disables reference counting so one release frees the
     * lock however many acquires happened.
     */
    final void setActivityBlak(boolean on) {
        if(null == mLocalWakeLock){
            return;
        }
        if (on) {
            if(mLocalWakeLock.isHeld()){
                return;
            }
            mLocalWakeLock.acquire();
        } else {
            if(!mLocalWakeLock.isHeld()){
                return;
            }
            mLocalWakeLock.setReferenceCounted(false);
            mLocalWakeLock.release();
        }
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    /**
     * Default returns an empty bean; used by isNewPage's fresh path for non-incoming calls.
     */
    public VoipCallBean getVoipCallBean() {
        return new VoipCallBean();
    }

    public void initFloatViewHelper() {
        viewHelper = new VoipViewHelper(this);
    }

    /**
     * Schedules one tick 1000 ms ahead; each handled tick calls this again.
     */
    public void sendCustomMessage() {
        if (timeHandler != null) {
            Message message = Message.obtain();
            message.what = MSG_ACTIVITY_BLAK;
            timeHandler.sendMessageDelayed(message, 1000);
        }
    }

    //通话业务类型
    public abstract CallActionType getCallActionType();

    /** Looks up the page's views and starts or re-attaches to the call. */
    public abstract void initView();

    /** Loads what the page shows besides the call (the number's region). */
    public abstract void initData();

    /**
     * Set by the subclass; stored in the bean on minimize for incoming calls only.
     */
    protected String callInPhoneNo;//呼入电话号码

    private int callType;//通话类型
}
