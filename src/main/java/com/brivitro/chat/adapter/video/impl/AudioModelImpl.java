/*
 * Decides whether a voice call is live by comparing when the last invite arrived with when the
 * last stop was marked, and reacts to the app's process lifecycle and to incoming IM
 * notifications. The constructor subscribes the instance to the process lifecycle and installs one
 * default invite handler. Going to the foreground releases any pending callback and closes an
 * empty audio activity, and resuming tries to restart a pending call. Once registered, the nested
 * listener parses call messages, screens them with the static validity check, updates the model's
 * chat id or stop time, and forwards the push data onward.
 */
package com.brivitro.chat.adapter.video.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import json.JsonUtils;

import locator.AssetBundleProvider;

import com.brivitro.chat.TransitionPeriodManager;
import com.brivitro.chat.media.meeting.InviteData;
import com.brivitro.framework.data.RtcPushData;
import com.brivitro.framework.rtc.bean.BaseRTCBean;
import com.brivitro.framework.service.IAppService;
import com.brivitro.framework.zim.sdk.ZIMSDK;
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry;
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry;
import com.brivitro.framework.zim.sdk.manager.NotificationObserver;
import com.brivitro.im.imservice.ws.ReceiveRtcData;
import com.brivitro.router.ZRouter;
import com.brivitro.zbox.module.common.im.ImHelper;
import com.brivitro.zbox.sso.sdk.SSOSdk;

import java.util.ArrayList;

import appcontext.AppContextHolder;

import callstate.CallState;

import callhandler.DefaultAudioHandler;

import videocall.AudioHandler;
import videocall.CallCallback;
import videocall.VideoModel;

import org.jetbrains.annotations.NotNull;

import logging.Logger2;

import callui.DismissClickListener;

public class AudioModelImpl implements VideoModel, LifecycleObserver {

    /**
     * Order matters: onInvite runs only the first handler that accepts, so a handler added later
     * wins only if the earlier ones decline.
     */
    public final ArrayList<AudioHandler> handlers = new ArrayList<>();

    /**
     * 语音收到的开始时间
     */
    public long inviteTime = 0L;
    /**
     * 语音结束的时间
     */
    public long stopTime = 0L;

    /**
     * Becomes true on the process ON_START event and false on ON_STOP, and stays false until the
     * first ON_START reaches this observer.
     */
    public boolean isForeground;
    /**
     * Set from outside and only read by tryRestoreCall on resume.
     */
    public boolean callPending;


    /**
     * A non-null value means a callback is still waiting; releaseAudio clears it, so each one is
     * released at most once until it is set again.
     */
    public CallCallback callback;

    /**
     * 设置回调接口
     *
     * @param callback 回调
     */
    @Override
    public void setCallback(CallCallback callback) {
        this.callback = callback;
    }

    public AudioModelImpl() {
        // Registration may deliver catch-up lifecycle events at once, so onForeground can run
        // here, before the handler list is filled.
        registerLifecycle();
        registerHandlers();
    }

    /**
     * 标记本地通话结束的时间
     */
    @Override
    public void markStopped() {
        // A stop time later than the invite time turns isCallOnline false, e.g. invite at 1000 and
        // stop at 1500.
        stopTime = System.currentTimeMillis();
        Logger2.info(getTag(), "stopAudioTime = " + stopTime);
        if (callback != null) {
            releaseAudio();
        }
    }

    public String chatId;

    /**
     * 标记通话的会话ID
     *
     * @param chatId ID
     */
    @Override
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public void setCallPending(boolean callPending) {
        this.callPending = callPending;
    }

    @Override
    public void onInvite(@NonNull UserInfoEntry userInfoEntry, InviteData inviteData) {
        // isCallOnline is checked again on every pass, so when no call is live no handler runs;
        // break keeps it to one handler.
        for (AudioHandler handler : handlers) {
            if (handler.canHandle() && isCallOnline()) {
                Logger2.info("<VIDEO>", "handlers trigger return...");
                handler.handle(chatId, userInfoEntry, inviteData, isForeground());
                break;
            }
        }
    }

    @Override
    public void onCallStart() {
        DismissClickListener.startCall();
    }

    public final boolean isForeground() {
        return isForeground;
    }

    public final void registerLifecycle() {
        // Adding an observer to an androidx lifecycle is expected on the main thread.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public final void registerHandlers() {
        handlers.add(new DefaultAudioHandler(this));
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    private void onBackground() {
        Logger2.info(getTag(), "onBackground");
        this.isForeground = false;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    private void onForeground() {
        Logger2.info(getTag(), "onForeground");
        this.isForeground = true;
        // With a callback waiting, it is told the call is online when the timestamps say so, and
        // is then released in either case.
        if (callback != null) {
            if (isCallOnline()) {
                callback.onCallOnline();
            }
            releaseAudio();
        }
        // An empty audio activity left over while the app was away is finished when the app
        // returns.
        IAppService iAppService = AssetBundleProvider.getService(IAppService.class);
        Activity activity = iAppService.getEmptyAudioActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    private void onResume() {
        Logger2.info(getTag(), "onResume");
        tryRestoreCall();
    }

    public final void releaseAudio() {
        // Clears the chat for the current chatId before dropping the callback; chatId may still be
        // null if no invite set it.
        ImHelper.INSTANCE.clearChat(AppContextHolder.INSTANCE.getContext(), chatId);
        callback = null;
        Logger2.info(getTag(), "releaseAudio");
    }

    public final void tryRestoreCall() {
        // Restarts only when a call is pending, no call is live by timestamps, CallState reports
        // no call and the call manager's state is not 2.
        if (callPending && !isCallOnline() && !CallState.INSTANCE.isInCall() && 2 != ZIMSDK.INSTANCE.getCallManager().getCallState()) {
            DismissClickListener.startCall();
        }
    }

    @Override
    public void registerMessageListener() {
        // Each call creates a new listener bound to this model and stores it so it can be removed
        // later.
        this.messageListener = new AudioMessageListener(this);
        //注册消息监听
        ZIMSDK.INSTANCE.getNotificationManager().addListener(messageListener);
    }

    @Override
    public void unregisterMessageListener() {
        // Nothing is removed if no listener was ever created.
        if (null != messageListener) {
            ZIMSDK.INSTANCE.getNotificationManager().removeListener(messageListener);
        }
    }

    @Override
    public void markInviteTime() {
        ///记录收到邀请的时间
        inviteTime = System.currentTimeMillis();
        Logger2.info(getTag(), "receivedInviteTime = " + inviteTime);
    }

    @Override
    public String getTag() {
        return "<VIDEO>VideoModelImpl";
    }

    public AudioMessageListener messageListener;

    /**
     * 判断系统当前是否存在在线的语音通话
     *
     * @return 判断结果
     */
    @Override
    public boolean isCallOnline() {
        // Strictly greater: invite 2000 and stop 1000 is online, while equal times, including the
        // starting 0 and 0, are offline.
        if (inviteTime - stopTime > 0) {
            Logger2.info(getTag(), "callAudioOnline is true");
            return true;
        } else {
            Logger2.info(getTag(), "callAudioOnline is false");
            return false;
        }
    }

    @Override
    public void breakAudioCall() {
        ZRouter.open("https://com.brivitro.chat/handler/BreakAudioCallHandler");
    }

    public static boolean isCallMessage(MessageInfoEntry messageInfoEntry) {
        // A null entry counts as not a call message.
        if (messageInfoEntry == null) {
            Logger2.info("<VIDEO>", "im message entry is null");
            return false;
        }
        Logger2.info("<VIDEO>", "im message dispatch kind = " + messageInfoEntry.getMessageKind());
        // Only entries of message kind 5 are treated as call messages.
        return 5 == messageInfoEntry.getMessageKind();
    }

    public static class AudioMessageListener implements NotificationObserver {
        public final VideoModel model;
        /**
         * Kept between messages: set when an action 1 message arrives and compared when a later
         * action 3 or 4 message arrives.
         */
        public long inviterUserId;
        public String channelType;

        public AudioMessageListener(VideoModel model) {
            this.model = model;
        }

        @Override
        public void onNotification(@NotNull String notificationName, @NotNull Object object) {
            Logger2.info("<VIDEO>", "message received type = " + notificationName);
            // Only the message-receive notification is parsed; every other name is logged as a
            // warning and ignored.
            if (TextUtils.equals("kZIMNotificationNameMessageReceive", notificationName)) {
                try {
                    // A payload of another type throws here and ends up in the catch below.
                    MessageInfoEntry messageInfoEntry = (MessageInfoEntry) object;
                    if (AudioModelImpl.isCallMessage(messageInfoEntry)) {
                        ReceiveRtcData receiveRtcData = JsonUtils.fromJson(messageInfoEntry.getOriginResponseText(), ReceiveRtcData.class);
                        if (AudioModelImpl.isInvalidRtcData(receiveRtcData)) {
                            return;
                        }
                        RtcPushData pushData = receiveRtcData.getPushData();
                        if (pushData == null) {
                            Logger2.error(model.getTag(), "pushData is null");
                            return;
                        }
                        // For action 1 the meeting id is the push password when it is non-empty,
                        // otherwise the message's chat id.
                        if (pushData.getAction() == 1) {
                            Logger2.info(model.getTag(), "RTC AUDIO_INVITE");
                            channelType = pushData.getChannelType();
                            inviterUserId = pushData.getUserId();
                            String meetingId;
                            if (TextUtils.isEmpty(pushData.getPassword())) {
                                meetingId = messageInfoEntry.getChatId();
                            } else {
                                meetingId = pushData.getPassword();
                            }
                            model.setChatId(meetingId);
                        }
                        // Actions 3 and 4 stop the call when the stored channel type is
                        // "AUDIO_CALL", the push came from another point, or it came from the
                        // stored inviter.
                        if (pushData.getAction() == 4 || pushData.getAction() == 3) {
                            if ("AUDIO_CALL".equals(channelType) || pushData.isSendByOtherPoint() || pushData.getUserId() == inviterUserId) {
                                model.markStopped();
                            }
                        }
                        // Action 2 stops the local call only when it came from another point.
                        if (pushData.getAction() == 2) {
                            if (pushData.isSendByOtherPoint()) {
                                Logger2.info(model.getTag(), "RTC AUDIO_ACCEPT_BY_OTHER_POINT");
                                model.markStopped();
                            }
                        }
                        // Each valid push is forwarded whatever its action, after the local state
                        // above is updated.
                        TransitionPeriodManager.INSTANCE.onReceiveRtcMessage(pushData);
                        Logger2.info("<VIDEO>", "audio message down distribution and action = " + pushData.toString());
                    }
                } catch (Exception e) {
                    Logger2.error(model.getTag(), " e := " + e.getMessage());
                }
            } else {
                Logger2.warn("<VIDEO>", "invalid audio message");
            }
        }
    }

    public static boolean isInvalidRtcData(ReceiveRtcData receiveRtcData) {
        if (receiveRtcData == null) {
            Logger2.error("<VIDEO>", "im message receiveRtcData is null");
            return true;
        }
        ReceiveRtcData.RequestObjectBean requestObjectBean = receiveRtcData.getRequestObject();
        if (requestObjectBean == null) {
            Logger2.error("<VIDEO>", "im message getRequestObject is null");
            return true;
        }
        // Falls back to the SSO user id only when the self id turns into an empty string.
        String currentUserId = String.valueOf(BaseRTCBean.sSelfId);
        if (TextUtils.isEmpty(currentUserId)) {
            currentUserId = SSOSdk.Companion.getInstance().getUserId();
            Logger2.info("<VIDEO>", "currentUserId = " + currentUserId);
        }
        // The message is rejected unless the current user is its target userId or its senderId.
        if (!currentUserId.equals(requestObjectBean.getUserId()) && !currentUserId.equals(requestObjectBean.getSenderId())) {
            Logger2.error("<VIDEO>", "im message current user is not online");
            return true;
        }
        // A message the current user sent must carry an empty userId; e.g. sender equal to self
        // with userId "42" is rejected.
        if (currentUserId.equals(requestObjectBean.getSenderId()) && !TextUtils.isEmpty(requestObjectBean.getUserId())) {
            Logger2.error("<VIDEO>", "im message receiveId is invalid");
            return true;
        }
        return false;
    }
}
