/*
 * Chooses a device-maker push channel from the phone manufacturer, starts a default or MQTT
 * channel beside it, and registers the device with the push server through PushRepository. A
 * successful registration stores the returned register id and user id in memory and in
 * PushPreferences. The message, badge, read and unregister calls all send that id with their
 * requests. register() must run first: it sets mRegisterCalled and the retry flags.
 * doActionAfterJpush, registerAfterBrandRegSuccess and retryRegister only re-enter
 * registerInternal while those flags allow it.
 */
package com.brivitro.framework.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.push.base.ChannelPush;
import com.brivitro.framework.push.base.bean.GetMessage;
import com.brivitro.framework.push.base.bean.PushRegister;
import com.brivitro.framework.push.base.bean.PushUnregister;
import com.brivitro.framework.push.base.bean.ReadMessage;
import com.brivitro.framework.push.base.bean.SetBadge;
import com.brivitro.huawei.push.HuaweiPush;
import com.brivitro.xiaomi.push.XiaomiPush;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pd.DeviceInfoUtil;
import pd.PushPreferences;

import qd.SetBadgeListener;
import qd.BadgeCallback;
import qd.UnregisterListener;
import qd.GetMessageCallback;
import qd.PushListener;
import qd.PushRegisterListener;
import qd.ReadCallback;

import util.HandlerUtil;

import zn.EventTracker;
import zn.TagUtil;

import ln.DefaultPushChannel;
import ln.DefaultPushManager;

import qn.OppoPush;

import bo.VivoPush;

/**
 * The exact class name and members are kept for reflection or shrinking, because the class is
 * marked with androidx Keep.
 */
@Keep
class PushHelper {
    /**
     * Delay in milliseconds (60 * 1000 = 60000) before a scheduled register retry runs.
     */
    private static final int ONE_MIN = 60 * 1000;

    /**
     * Preference keys that are written together on register success and removed together in
     * clearRegisterId.
     */
    public static final String USER_ID = "ZPUSH_USER_ID";
    public static final String KEY_REGISTER_ID = "KEY_ZPUSH_REGISTER_ID";

    /**
     * Null when the manufacturer matches no case in getChannelPush, or when vivo or oppo support
     * is disabled in PushConfig.
     */
    @Nullable
    private final ChannelPush mChannelPush;

    private String mUserId;

    /**
     * Id returned by the push server on registration. It is distinct from the brand token in
     * PushConfig.BRAND_REG_ID.
     */
    private String mZPushRegisterId;

    private final PushRepository mPushRepository;

    private final PushListener mPushListener;

    /**
     * Tags given to register(); every later registerInternal call reuses them.
     */
    private List<String> mTags;

    /**
     * True from register() until unregister(). Brand-token and jpush events cannot trigger a
     * registration unless it is set.
     */
    private volatile boolean mRegisterCalled;
    /**
     * Set TRUE by register() and FALSE by unregister(). registerInternal proceeds when this or
     * mNeedRetryRegAfterBrandReg is true, while retryRegister checks only this flag. It is
     * package-visible.
     */
    volatile Boolean mNeedRetryFlag;
    /**
     * Set when a brand token arrives after register(). Cleared on server success or unregister, so
     * the token alone can force one registration.
     */
    private volatile boolean mNeedRetryRegAfterBrandReg;
    PushRegisterListener mPushRegisterListener;

    /**
     * The listener and repository are assigned before the vendor channel is created and
     * initialized, and the default channel is set up last.
     */
    public PushHelper(Application application, boolean isPluginApk) {
        mRegisterCalled = false;
        mNeedRetryFlag = Boolean.TRUE;
        mNeedRetryRegAfterBrandReg = false;
        mPushListener = new PushHelperListener(this);
        mPushRepository = new PushRepository(isPluginApk);
        mChannelPush = getChannelPush(application, isPluginApk);
        if (mChannelPush != null) {
            mChannelPush.init();
        } else {
            PushLogger.log("PushHelper, getChannelPush return null");
            EventTracker.track("get_push_channel", EventTracker.params("legoChannel", "未得到厂商渠道channel，不属于4大厂商"));
        }
        initDefaultPush(application, isPluginApk);
    }

    /**
     * Resets the in-memory ids as well, so the lazy getters read preferences again instead of
     * returning stale values.
     */
    private void clearRegisterId() {
        mUserId = null;
        mZPushRegisterId = null;
        PushPreferences.getInstance().remove(USER_ID);
        PushPreferences.getInstance().remove(KEY_REGISTER_ID);
    }

    /**
     * Builds the brand fields from the arguments and the MQTT switch. Example with "xiaomi"/"abc"
     * and MQTT on: pushBrand is xiaomi and the map is {xiaomi=abc, mqtt=""}. With an empty token
     * and MQTT on: pushBrand is mqtt and the map is {mqtt=""}. With both absent: no brand is set
     * and the map is empty.
     */
    private PushRegister createPushRegister(String userId, String brand, String brandRegId, String extra, List<String> tags) {
        PushRegister pushRegister = new PushRegister();
        pushRegister.userId = userId;
        pushRegister.tags = tags;
        Map<String, String> brandRegIdMap = new HashMap<>();
        if (!TextUtils.isEmpty(brand) && !TextUtils.isEmpty(brandRegId)) {
            pushRegister.pushBrand = brand;
            pushRegister.pushRegId = brandRegId;
            brandRegIdMap.put(brand, brandRegId);
        } else if (PushConfig.getInstance().isMqttEnabled()) {
            pushRegister.pushBrand = "mqtt";
            pushRegister.pushRegId = "";
        }
        if (PushConfig.getInstance().isMqttEnabled()) {
            brandRegIdMap.put("mqtt", "");
        }
        pushRegister.brandRegId = brandRegIdMap;
        Map<String, Object> extraParams = new HashMap<>();
        // Tags from TagUtil go under "tag" in extraParams, separately from the tags list given to
        // register().
        extraParams.put("tag", TagUtil.getTags(PushConfig.getInstance().getContext()));

        pushRegister.extraParams = extraParams;

        return pushRegister;
    }

    @Nullable
    private ChannelPush getChannelPush(Application application, boolean isPluginApk) {
        // The manufacturer string is lowercased, so "Xiaomi" matches "xiaomi". Honor shares the
        // Huawei channel, realme shares vivo, and oneplus shares oppo. Any other value leaves the
        // channel null.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        PushLogger.log("PushHelper, getChannelPush called and manufacturer=" + manufacturer);
        EventTracker.track("get_push_channel", EventTracker.params("legoChannel", "厂商手机品牌：" + manufacturer));
        ChannelPush channel = null;
        if (!TextUtils.isEmpty(manufacturer)) {
            switch (manufacturer) {
                case "xiaomi":
                    channel = new XiaomiPush(application, isPluginApk);
                    break;
                case "huawei":
                case "honor":
                    channel = new HuaweiPush(application, isPluginApk);
                    break;
                case "vivo":
                case "realme":
                    if (PushConfig.getInstance().isVivoEnabled()) {
                        channel = new VivoPush(application, isPluginApk);
                    }
                    break;
                case "oppo":
                case "oneplus":
                    if (PushConfig.getInstance().isOppoEnabled()) {
                        channel = new OppoPush(application, isPluginApk);
                    }
                    break;
            }
        }
        return channel;
    }

    /**
     * An empty actionName records a success or failure result instead of an action name. A
     * non-empty msg is added as the failure text.
     */
    final Map<String, Object> getLogMap(String actionName, boolean success, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", mUserId);
        map.put("zpush_brand_registerid", mZPushRegisterId);
        if (TextUtils.isEmpty(actionName)) {
            map.put("zpush_action_result", success ? "注销成功" : "注销失败");
        } else {
            map.put("zpush_action_name", actionName);
        }
        if (!TextUtils.isEmpty(msg)) {
            map.put("zpush_unregister_failed", msg);
        }
        return map;
    }

    /**
     * Brand and brand token are read from the static PushConfig fields at logging time rather than
     * taken as parameters.
     */
    private Map<String, Object> getRegisterBrandMap(String userId, String extra, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("zpush_brand", PushConfig.BRAND);
        map.put("zpush_brandRegisterId", PushConfig.BRAND_REG_ID);
        map.put("extra", extra);
        if (!TextUtils.isEmpty(msg)) {
            map.put("zpush_register_msg", msg);
        }
        return map;
    }

    /**
     * Exactly one default path runs: the MQTT channel when enabled, otherwise DefaultPushManager.
     * Exceptions thrown by the latter are printed and swallowed.
     */
    private void initDefaultPush(Application application, boolean isPluginApk) {
        if (PushConfig.getInstance().isMqttEnabled()) {
            DefaultPushChannel channel = new DefaultPushChannel(application, isPluginApk);
            channel.init();
        } else {
            try {
                DefaultPushManager.getInstance().init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void registerInternal() {
        // Returns early unless a retry is pending or a fresh brand token is waiting to be
        // registered.
        if (!mNeedRetryFlag && !mNeedRetryRegAfterBrandReg) {
            PushLogger.log("PushHelper, registerInternal called but not need retry");
            EventTracker.track("zpush_register", EventTracker.params(PushConfig.BRAND, "无需重复注册推送 brandregistrationId:" + PushConfig.BRAND_REG_ID));
            return;
        }
        EventTracker.track("begin_request_register_push", EventTracker.params(PushConfig.BRAND, "开始注册推送 brandregistrationId:" + PushConfig.BRAND_REG_ID + ",时间:" + System.currentTimeMillis()));
        PushLogger.log("PushHelper, registerInternal called");
        // The user id is asked of the listener at each attempt, so it can change between retries
        // and is null without a listener.
        String userId = mPushRegisterListener != null ? mPushRegisterListener.getUserId() : null;
        new StringBuilder().append("手机厂商注册:---->").append(PushConfig.BRAND_REG_ID);
        registerInternal(userId, PushConfig.BRAND, PushConfig.BRAND_REG_ID, PushConfig.BRAND_EXTRA, mTags, new RegisterCallback(this, userId));
    }

    /**
     * Posts RetryRunnable to run after one minute. Nothing is scheduled once unregister() has set
     * the flag to FALSE.
     */
    final void retryRegister() {
        if (!mNeedRetryFlag) {
            PushLogger.log("PushHelper, retryRegister called but not need retry");
            return;
        }
        PushLogger.log("PushHelper, retryRegister called");
        HandlerUtil.postDelayed(new RetryRunnable(this), ONE_MIN);
    }

    /**
     * Targeting the own package and adding the package name as a category keeps the broadcast
     * inside this app. It carries the message and the channel as "actionType".
     */
    final void sendBroadcast(PushNotificationMessage msg, String channel) {
        Context context = PushConfig.getInstance().getContext();
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.brivitro.lego.intent.RECEIVE_MESSAGE");
        intent.addCategory(context.getPackageName());
        intent.putExtra("actionType", channel);
        intent.putExtra("pushNotificationMessage", msg);
        context.sendBroadcast(intent);
    }

    /**
     * Re-registers only after register() has run and when jpush is enabled in PushConfig.
     */
    public void doActionAfterJpush() {
        if (!mRegisterCalled) {
            PushLogger.log("PushHelper, doActionAfterJpush called but ZPush register not called");
            return;
        }
        if (!PushConfig.getInstance().isJpushEnabled()) {
            PushLogger.log("PushHelper, doActionAfterJpush called but jpush disable");
            return;
        }
        registerInternal();
    }

    public void getAllMessage(boolean isHistory, Long msgId, GetMessageCallback callback) {
        PushLogger.log("PushHelper, getAllMessage called history=" + isHistory + " messageId=" + msgId);
        // The request uses the in-memory register id field, not getRegisterId().
        GetMessage getMessage = new GetMessage(isHistory, mZPushRegisterId, msgId);
        mPushRepository.getMessages(getMessage, new GetMessageCallbackImpl(this, callback));
    }

    public PushListener getPushListener() {
        return mPushListener;
    }

    @NonNull
    public PushRepository getPushRepository() {
        return mPushRepository;
    }

    /**
     * Loads the id from preferences on first use after a restart, when the field is null or empty.
     */
    public String getRegisterId() {
        if (TextUtils.isEmpty(mZPushRegisterId)) {
            mZPushRegisterId = PushPreferences.getInstance().getString(KEY_REGISTER_ID);
        }
        return mZPushRegisterId;
    }

    public void getServerBadge(BadgeCallback callback) {
        PushLogger.log("PushHelper, getServerBadge called");
        mPushRepository.getBadge(getRegisterId(), new GetBadgeCallback(this, callback));
    }

    public String getUserId() {
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = PushPreferences.getInstance().getString(USER_ID);
        }
        return mUserId;
    }

    public void readMessage(List<String> msgIdList, ReadCallback callback) {
        PushLogger.log("PushHelper, readMessage called");
        // A null or empty list fails at once and sends no request.
        if (msgIdList == null || msgIdList.size() == 0) {
            if (callback != null) {
                callback.onFailure("msgId is empty");
            }
            return;
        }
        try {
            List<Long> idList = new ArrayList<>();
            // Each id is trimmed and parsed, so " 42 " becomes 42. One non-numeric id aborts the
            // whole call and passes the parse error message to the callback.
            for (String msgId : msgIdList) {
                idList.add(Long.parseLong(msgId.trim()));
            }

            ReadMessage readMessage = new ReadMessage(idList, mZPushRegisterId);
            mPushRepository.readMessages(readMessage, new ReadCallbackImpl(this, callback));
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
        }
    }

    public void receiptMessage(String msgId, String brandTraceId, int type, String channel) {
        PushLogger.log("PushHelper, receiptMessage called msgId=" + msgId + " brandTraceId=" + brandTraceId + " receiptType=" + type + " brand=" + channel);
        // A null callback is passed, so the receipt result is not reported to the caller.
        mPushRepository.receipt(msgId, brandTraceId, type, channel, null);
    }

    public void register(List<String> tags, PushRegisterListener listener) {
        PushLogger.log("PushHelper, register called");
        // Sets both gating flags before the first attempt, so later brand-token, jpush and retry
        // events may re-register.
        mRegisterCalled = true;
        mNeedRetryFlag = Boolean.TRUE;
        mTags = tags;
        mPushRegisterListener = listener;
        registerInternal();
    }

    public void registerAfterBrandRegSuccess() {
        EventTracker.track("brand_register_success_callback", EventTracker.params(PushConfig.BRAND, "拿到厂商token，brandregistrationId:" + PushConfig.BRAND_REG_ID + ",时间:" + System.currentTimeMillis()));
        // A token that arrives before register() is ignored here. registerInternal then uses the
        // PushConfig values when register() runs.
        if (mRegisterCalled) {
            // Setting this lets registerInternal proceed even if mNeedRetryFlag is FALSE.
            mNeedRetryRegAfterBrandReg = true;
            EventTracker.track("register_after_brandregsuccess", EventTracker.params(PushConfig.BRAND, "拿到厂商token，准备注册推送 brandregistrationId:" + PushConfig.BRAND_REG_ID + ",时间:" + System.currentTimeMillis()));
            registerInternal();
        }
    }

    public void requestOppoNotificationPermission() {
        // Acts only on an OppoPush channel and does nothing on other makers or with no channel.
        if (mChannelPush != null && mChannelPush instanceof OppoPush) {
            PushLogger.log("PushHelper, requestOppoNotificationPermission called");
            ((OppoPush) mChannelPush).requestNotificationPermission();
        }
    }

    public void setServerBadge(int number, SetBadgeListener listener) {
        PushLogger.log("PushHelper, setServerBadge called badge=" + number);
        // Negative counts are rejected locally; zero is accepted and sent.
        if (number < 0) {
            if (listener != null) {
                listener.onFailure("请输入合法数字");
            }
            return;
        }
        SetBadge setBadge = new SetBadge(getRegisterId(), number);
        mPushRepository.setBadge(setBadge, new SetBadgeCallback(this, listener));
    }

    public void unregister(UnregisterListener observer) {
        // Flags are cleared first, so a later brand-token or jpush event does not register the
        // device again.
        mRegisterCalled = false;
        mNeedRetryFlag = Boolean.FALSE;
        mNeedRetryRegAfterBrandReg = false;
        DefaultPushManager.getInstance().init();
        String registerId = getRegisterId();
        // With no stored id, the call reports success without contacting the server.
        if (TextUtils.isEmpty(registerId)) {
            PushLogger.log("PushHelper, unregister called but registerId is empty");
            if (observer != null) {
                observer.onSuccess();
            }
            return;
        }

        // The log map is built before clearRegisterId, so it still carries the current ids.
        EventTracker.track("zpush_unregister_push", getLogMap("开始注销操作", true, ""));
        PushLogger.log("PushHelper, unregister called registerId=" + registerId);
        PushUnregister pushUnregister = new PushUnregister(registerId);
        mPushRepository.unregister(pushUnregister, new UnregisterCallback(this, observer));
        // The ids are cleared right after the request is issued rather than in the callback, so
        // they are gone whatever the server answers.
        clearRegisterId();
    }

    /**
     * Wraps the listener in a repository callback. Success persists the ids and clears only the
     * brand-token flag; mNeedRetryFlag is left as is.
     */
    private void registerInternal(final String userId, final String brand, final String brandRegId, String extra, List<String> tags, final PushRegisterListener listener) {
        final PushRegister pushRegister = createPushRegister(userId, brand, brandRegId, extra, tags);
        mPushRepository.register(pushRegister, new PushRepository.PushCallback() {
            public void onRegisterSuccess(@NonNull String id) {
                mNeedRetryRegAfterBrandReg = false;
                mUserId = userId;
                mZPushRegisterId = id;
                PushPreferences.getInstance().putString(USER_ID, mUserId);
                PushPreferences.getInstance().putString(KEY_REGISTER_ID, mZPushRegisterId);

                if (listener != null) {
                    listener.onSuccess(id);
                }

                EventTracker.track("zpush_register_push_success", getRegisterBrandMap(userId, DeviceInfoUtil.toJson(pushRegister), "注册id:" + mZPushRegisterId));
            }

            @Override
            public void onFailure(@NonNull String message) {
                if (listener != null) {
                    listener.onFailure(message);
                }

                EventTracker.track("zpush_register_push_failed", getRegisterBrandMap(userId, DeviceInfoUtil.toJson(pushRegister), message));
            }

            @Override
            public void onSuccess(@NonNull Object result) {
                onRegisterSuccess((String) result);
            }
        });
    }

}
