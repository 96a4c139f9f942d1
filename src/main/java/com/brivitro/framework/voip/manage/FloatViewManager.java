/*
 * Holds, in one process-wide instance, the flags and saved page state of a call whose page is
 * minimized, and starts or stops the foreground service that keeps that call running. The calling,
 * talking and mute flags and the FloatCallingBean are set from outside; reset and stopVoipService
 * both drop the bean, while only setCalling and setTalking change the two call flags.
 * clickFloatNotificationAD raises the incoming-call notification again from the cloud call info
 * that VoipManager holds.
 */
package com.brivitro.framework.voip.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.model.CallActionType;
import com.brivitro.framework.voip.service.VoipForegroundService;
import com.brivitro.framework.voip.utils.VoipNotificationUtil;
import com.dortanex.core.CALL_STATE;
import com.dortanex.core.n_2;

/**
 * The state of the call that runs behind a minimized call page (the float window): calling, talking, mute, and the
 * page's state to reopen it with.
 */
public class FloatViewManager {

    private static final FloatViewManager INSTANCE = new FloatViewManager();

    /**
     * calling and talking are plain flags with no link to floatCallingBean, and nothing here keeps
     * them consistent with it.
     */
    private boolean calling;
    private boolean talking;
    private boolean mute;
    /**
     * Null after reset or stopVoipService until a page stores a bean again.
     */
    private FloatCallingBean floatCallingBean;

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    /** Drops the minimized call's state; the calling and talking flags stay until the page clears them. */
    public void reset() {
        mute = false;
        floatCallingBean = null;
    }

    public boolean isCalling() {
        return calling;
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }

    public boolean isTalking() {
        return talking;
    }

    public void setTalking(boolean talking) {
        this.talking = talking;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public FloatCallingBean getFloatCallingBean() {
        return floatCallingBean;
    }

    public void setFloatCallingBean(FloatCallingBean floatCallingBean) {
        this.floatCallingBean = floatCallingBean;
    }

    /** Keeps the minimized call alive with the foreground service. */
    public void startVoipFloatService(Activity activity) {
        // Started with the activity as context; stopVoipService stops the same service through
        // VoipManager's context instead.
        activity.startService(new Intent(activity, VoipForegroundService.class));
    }

    public void stopVoipService() {
        // The saved page state is dropped even when there is no context to stop the service with.
        floatCallingBean = null;
        // With no VoipManager context yet, the service is left running.
        if (VoipManager.getInstance().getContext() != null) {
            VoipManager.getInstance().getContext().stopService(
                    new Intent(VoipManager.getInstance().getContext(), VoipForegroundService.class));
        }
    }

    /**
     * A call-in page closed while its call still rings: raises the incoming-call notification again, so the call
     * can be opened from it (not when the call was answered).
     */
    public void clickFloatNotificationAD(boolean talking, Context context) {
        n_2 info = VoipManager.getInstance().getCloudCallInfo();
        // Nothing is raised when the call was answered, when there is no cloud call info, or when
        // its field a is anything but CALLRINGING; for example, a page closed with talking true
        // never notifies again.
        if (!talking && info != null && info.a == CALL_STATE.CALLRINGING) {
            VoipNotificationUtil.createNotification(context, info.c);
        }
    }

    /** A minimized call page's state. */
    public static class FloatCallingBean {
        /**
         * The bean's own copy of talking, separate from FloatViewManager.talking; setting one does
         * not change the other.
         */
        private boolean talking;
        private boolean minimize;
        private long talkTime;
        private CallActionType callActionType;
        private boolean openMicMute;
        private boolean openSpeakerOut;
        private String callInNumber;
        /**
         * The same bean type that CloudVoipNetClient.requestCall fills with the granted sn and
         * token.
         */
        private VoipCallBean voipCallBean;
        private String name;
        private String time;
        private String phoneNo;
        private String telNumber;
        private String address;

        public boolean isTalking() {
            return talking;
        }

        public void setTalking(boolean talking) {
            this.talking = talking;
        }

        public void setMinimize(boolean minimize) {
            this.minimize = minimize;
        }

        public long getTalkTime() {
            return talkTime;
        }

        public void setTalkTime(long talkTime) {
            this.talkTime = talkTime;
        }

        public CallActionType getCallActionType() {
            return callActionType;
        }

        public void setCallActionType(CallActionType callActionType) {
            this.callActionType = callActionType;
        }

        public boolean isOpenMicMute() {
            return openMicMute;
        }

        public void setOpenMicMute(boolean openMicMute) {
            this.openMicMute = openMicMute;
        }

        public boolean isOpenSpeakerOut() {
            return openSpeakerOut;
        }

        public void setOpenSpeakerOut(boolean openSpeakerOut) {
            this.openSpeakerOut = openSpeakerOut;
        }

        public String getCallInNumber() {
            return callInNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getTelNumber() {
            return telNumber;
        }

        public void setTelNumber(String telNumber) {
            this.telNumber = telNumber;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCallInNumber(String callInNumber) {
            this.callInNumber = callInNumber;
        }

        public VoipCallBean getVoipCallBean() {
            return voipCallBean;
        }

        public void setVoipCallBean(VoipCallBean voipCallBean) {
            this.voipCallBean = voipCallBean;
        }
    }

    /**
     * Gives each CallActionType a fixed branch number that does not depend on the enum's
     * declaration order.
     */
    static class CallActionTypeSwitchMap {
        // 呼叫类型到 switch 分支序号的映射
        static final int[] callActionTypeIndex;

        static {
            // Sized by the number of enum constants, so every ordinal has a slot, and any constant
            // not listed below reads 0.
            callActionTypeIndex = new int[CallActionType.values().length];
            // With the declared order VoipCallOut, CloudCallOut, CloudCallIn (ordinals 0, 1, 2),
            // the table ends up as [3, 2, 1]. Each entry sits in its own try, so a constant that
            // is missing at run time only leaves its slot at 0.
            try {
                callActionTypeIndex[CallActionType.CloudCallIn.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                callActionTypeIndex[CallActionType.CloudCallOut.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                callActionTypeIndex[CallActionType.VoipCallOut.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
        }
    }
}
