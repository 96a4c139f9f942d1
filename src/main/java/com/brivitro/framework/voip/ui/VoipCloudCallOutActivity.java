/*
 * Drives the screen for an outgoing cloud call, from placing the call through keypad digits,
 * minimizing and hang-up. onCreate either closes the page because another call is active, or reads
 * the call bean, shows the callee, and starts a new call or re-attaches to the running one.
 * VoipManager reports call progress back through the CallListener callbacks, which update the
 * status text and the floating-window state. A bound floating-window service keeps the mute and
 * speaker toggles and hang-up in step with this page through its binder callback. Back navigation
 * is blocked until isEnd is set when the call ends.
 */
package com.brivitro.framework.voip.ui;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.VoipCallBean;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.manage.FloatViewManager;
import com.brivitro.framework.voip.model.CallActionType;
import com.brivitro.framework.voip.model.PhoneNumberRegionResult;
import com.brivitro.framework.voip.network.CloudVoipNetClient;
import com.brivitro.framework.voip.utils.VoipLog;
import com.brivitro.framework.voip.utils.VoipUtil;
import com.brivitro.framework.voip.utils.ZmasLogUtil;
import com.brivitro.framework.voip.widget.floatview.FloatVoipCallWindowService;
import com.brivitro.framework.voip.widget.floatview.VoipPermissionManager;
import com.brivitro.framework.voip.widget.floatview.floatingview.VoipFloatingView;
import com.brivitro.framework.voip.widget.view.VoipBaseKeyBoard;
import com.brivitro.framework.voip.widget.view.VoipExtensionKeyBoard;

import json.JsonUtil;

import java.util.Timer;
import java.util.TimerTask;

public class VoipCloudCallOutActivity extends BaseCallActivity implements VoipManager.CallListener,
        VoipBaseKeyBoard.OnNumberKeyboardListener, View.OnClickListener {

    private static final String TAG = "VoipCallOutActivity";


    private EditText etPhoneNumber;
    private View callBarLayout;
    VoipExtensionKeyBoard extensionKeyBoard;

    private ImageView endCall;
    private View hintLayout;
    private View showKeyBoardIcon;
    private TextView addresesText;
    private TextView phoneNumber;
    private View narrowView;
    private View hintView;
    private String calledPhoneNumber;
    private String calledName;
    /**
     * Only updateEndCallUI sets this to true, and onBackPressed checks it before allowing back
     * navigation.
     */
    private boolean isEnd;//是否是结束状态

    /**
     * Guards unbindService in stopVoipService, and onServiceDisconnected clears it.
     */
    private boolean mServiceBound = false;
    FloatVoipCallWindowService.MyBinder binder = null;

    /**
     * Time of the last click that isFastDoubleClick accepted; ignored clicks leave it unchanged.
     */
    private long lastClickTime;

    @Override
    public void onPreLingduCall(String s) {
        ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("onPreLingduCall", "msg=已登录准备调用凌度sdk call"));
    }

    @Override
    public void onLoginForLingduCall(String s) {
        ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("onLoginForLingduCall", "msg=开始调用凌度sdk voip通道进行呼叫"));
    }

    @Override
    public void onBeginLingduCall(String s) {
        ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("onBeginLingduCall", "msg=开始调用凌度sdk voip通道进行呼叫"));
    }

    @Override
    public void notifySpeakerChanged(int i) {

    }

    /**
     * 是否开启了悬浮窗
     */
    boolean checkFloatWindowPermiss = false;

    /**
     * 检查悬浮窗权限
     */
    private boolean checkOverlayPermission() {
        // Once the user has chosen to open the settings page, later calls return true without
        // querying the system permission again.
        if (checkFloatWindowPermiss || VoipPermissionManager.checkPermission(this)) {
            return true;
        } else {
            // The page does not minimize now; the dialog only sends the user to the settings page
            // and returns false.
            viewHelper.showConfirmation(null, "使用浮窗功能，需要您授权悬浮窗权限。", () -> {
                checkFloatWindowPermiss = true;
                VoipPermissionManager.goToPermissionSettingPage(this);
            }, "去开启", "取消");
            return false;
        }
    }

    private void hideBoard() {
        // 设置缩放动画
        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The keyboard scales from full size down to nothing around its centre in 100 ms, and
        // fill-after keeps it collapsed once the animation finishes.
        scaleAnimation.setDuration(100);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only after the shrink so the keyboard stays visible while it
                // animates out.
                extensionKeyBoard.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        scaleAnimation.setRepeatCount(0);
        extensionKeyBoard.setAnimation(scaleAnimation);
        extensionKeyBoard.hide();
    }

    private void showKeyBoard() {
        // 设置缩放动画
        Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(100);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The keyboard is made VISIBLE as the growth starts, otherwise the scale-up would
                // run on a hidden view.
                extensionKeyBoard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        extensionKeyBoard.setAnimation(scaleAnimation);
        extensionKeyBoard.show();
    }

    private ServiceConnection mVideoServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder lets the floating window and this page share call controls while the
            // service is connected.
            binder = (FloatVoipCallWindowService.MyBinder) service;
            binder.setVoipAile(new FloatVoipCallWindowService.OnVoipAidle() {
                @Override
                public void callReject() {
                    // Rejecting and hanging up from the floating window both end the cloud call in
                    // the same way.
                    VoipManager.getInstance().endCloudCall();
                }

                @Override
                public void callAnswer() {
                }

                @Override
                public void hangUp() {
                    VoipManager.getInstance().endCloudCall();
                }

                @Override
                public void startClickPage() {

                }

                @Override
                public void isMute(boolean isMute) {
                    // setChecked triggers the checkbox listener when the state changes, so
                    // VoipManager's mute state follows the floating window's state.
                    muteCheckbox.setChecked(isMute);
                }

                @Override
                public void isUseAudio(boolean isChecked) {
                    useAudio.setChecked(isChecked);
                }

                @Override
                public void endDelayCallUI() {
                    updateEndCallUI();
                }


                @Override
                public void getFloatCallingBean(FloatViewManager.FloatCallingBean callingBean) {
                    // The name is always copied, but the other fields are copied only when
                    // non-empty, so values already in the target bean are not erased by blanks.
                    callingBean.setName(floatCallingBean.getName());
                    if (!TextUtils.isEmpty(floatCallingBean.getTime())) {
                        callingBean.setTime(floatCallingBean.getTime());
                    }
                    if (!TextUtils.isEmpty(floatCallingBean.getPhoneNo())) {
                        callingBean.setPhoneNo(floatCallingBean.getPhoneNo());
                    }
                    if (!TextUtils.isEmpty(floatCallingBean.getTelNumber())) {
                        callingBean.setTelNumber(floatCallingBean.getTelNumber());
                    }
                    if (!TextUtils.isEmpty(floatCallingBean.getAddress())) {
                        callingBean.setAddress(floatCallingBean.getAddress());
                    }
                }

                @Override
                public boolean getMute() {
                    return muteCheckbox.isChecked();
                }

            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag keeps stopVoipService from unbinding a service that is already
            // gone.
            mServiceBound = false;
        }
    };

    /**
     * 停止悬浮窗
     */
    private void stopVoipService() {
        // The floating view is removed in every case, even when no unbind takes place.
        VoipFloatingView.get().remove();
        if (VoipPermissionManager.checkPermission(this) && mServiceBound) {
            unbindService(mVideoServiceConnection);
            mServiceBound = false;
        }
    }

    Timer timer;

    final void updateEndCallUI() {
        if (timeHandler != null) {
            // Drops any pending callbacks and messages on the time handler so nothing more is
            // posted for an ended call.
            timeHandler.removeCallbacksAndMessages(null);
        }
        // Marking the end unlocks the back button in onBackPressed.
        isEnd = true;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 500);
    }

    /**
     * 通话类型
     */
    @Override
    public CallActionType getCallActionType() {
        return CallActionType.CloudCallOut;
    }

    @Override
    public VoipCallBean getVoipCallBean() {
        // Never returns null: a missing intent, an empty "data" extra or JSON that does not parse
        // all give an empty VoipCallBean.
        if (getIntent() == null) {
            VoipLog.d("getVoipCallBean getIntent is null");
            return new VoipCallBean();
        }

        String str = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(str)) {
            VoipLog.e("getVoipCallBean json is null");
            return new VoipCallBean();
        }

        VoipCallBean callBean = JsonUtil.fromJson(str, VoipCallBean.class);
        if (callBean == null) {
            callBean = new VoipCallBean();
            VoipLog.e("getVoipCallBean callBean is null");
        }
        return callBean;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.voip_activity_cloud_phone_call);
        overridePendingTransition(R.anim.voip_activity_enter, R.anim.voip_activity_to_left);
        // When another call is already active, the page closes and skips view setup and the call
        // start.
        if (isExistCalling()) {
            ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("cloudCallOutSuccess", "msg=当前正在通话中, 请稍后再拨，页面关闭"));
            existCallingForFinish();
        } else {
            // initView must run first: it finds the views that initListener attaches to, and it
            // sets calledPhoneNumber, which initData sends for the region lookup.
            initView();
            initListener();
            initData();
            VoipManager.getInstance().setActivityCalling(true);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void initData() {
        // The region is looked up asynchronously for the callee number and fills the address line
        // when the result arrives.
        CloudVoipNetClient.getPhoneNumberRegion(calledPhoneNumber, new VoipManager.PhoneNumberRegionListener() {
            @Override
            public void onSuccess(PhoneNumberRegionResult phoneNumberRegionResult) {
                // The region is shown only when both province and city are present, for example
                // "ProvinceA    CityB" with four spaces between them, and is hidden otherwise.
                if (phoneNumberRegionResult == null || TextUtils.isEmpty(phoneNumberRegionResult.getBelongProvince()) ||
                        TextUtils.isEmpty(phoneNumberRegionResult.getBelongCity())) {
                    addresesText.setVisibility(View.GONE);
                } else {
                    addresesText.setText(phoneNumberRegionResult.getBelongProvince() + "    " + phoneNumberRegionResult.getBelongCity());
                }
            }

            @Override
            public void onError(String code, String msg) {
                // A failed lookup is only logged, and the address view keeps its layout default.
                ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("numberRegion", "code=" + code + ",msg=" + msg));
            }
        });
    }

    @Override
    public void onConfigCallNotification(Notification.Builder builder) {
    }


    public void initListener() {
        hintView.setOnClickListener(this);
        showKeyBoardIcon.setOnClickListener(this);
        narrowView.setOnClickListener(this);
    }

    public void initView() {
        callingStatus = findViewById(R.id.calling_status);
        boolean isNewCall = isNewPage();

        // callBean is already populated here and supplies both the SN and the callee details
        // below.
        setSn(callBean.getSN());
        narrowView = findViewById(R.id.voip_iv_narrow);
        extensionKeyBoard = findViewById(R.id.voip_ext_keyboard);
        etPhoneNumber = findViewById(R.id.voip_etPhoneNumber);
        callBarLayout = findViewById(R.id.voip_call_button_layout);
        hintLayout = findViewById(R.id.hint_layout);
        hintView = findViewById(R.id.hint_view);
        addresesText = findViewById(R.id.address);
        phoneNumber = findViewById(R.id.voip_phone_number);

        calledPhoneNumber = callBean.getCalledNum();
        calledName = callBean.getCalledName();
        // The callee's name is preferred over the number, and the literal text "null" counts as
        // absent for both.
        if (!TextUtils.isEmpty(calledName) && !TextUtils.equals("null", calledName)) {
            phoneNumber.setText(calledName);
        } else if (!TextUtils.isEmpty(calledPhoneNumber) && !TextUtils.equals("null", calledPhoneNumber)) {
            phoneNumber.setText(calledPhoneNumber);
        }
        // Only a new page places the call; otherwise this activity just registers itself as the
        // listener for the call already in progress.
        if (isNewCall) {
            VoipManager.getInstance().makeCloudCall(callBean, this);
        } else {//已经在通话中
            VoipManager.CallListener listener = this;
            VoipManager.getInstance().setNormalCallListener(listener);
        }

        ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("cloudCallOutSuccess", "msg=" + (isNewCall ? "第一次进入的云呼出页" : "最小化进来的页面")));

        endCall = findViewById(R.id.end_call);
        endCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoipManager.getInstance().endCloudCall();
            }
        });

        showKeyBoardIcon = findViewById(R.id.voip_use_extension);
        extensionKeyBoard.setOnKeyDownListener(this);

        muteCheckbox = findViewById(R.id.voip_mute);
        // Toggling mute updates VoipManager and then lets viewHelper restyle the button.
        muteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VoipManager.getInstance().setMute(b);
                viewHelper.setTenVoipMute(compoundButton);
            }
        });

        useAudio = findViewById(R.id.voip_use_audio);
        useAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The speaker switch goes through the activity that VoipManager holds, not
                // necessarily this instance.
                viewHelper.useSpeaker(((Activity) VoipManager.getActivity()), VoipManager.getInstance(), b);
            }
        });
        validateIsNewPage();

    }

    @Override
    public boolean onKeyClick(String key) {
        // An empty key is ignored; every path returns false.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // The first keypress clears whatever the field showed before; the tag then marks that
        // typing has begun, so later keys append.
        if (etPhoneNumber.getTag() == null) {
            etPhoneNumber.setText("");
        }
        etPhoneNumber.setTag(true);
        etPhoneNumber.append(key);
        etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());
        // The callee line shows the dialed number followed by the typed digits; with callee "123"
        // and keys "1" then "#", it reads "1231#".
        String calNo = calledPhoneNumber + etPhoneNumber.getText().toString();
        phoneNumber.setText(calNo);
        // Each key is sent to VoipManager as a DTMF digit on its own, not as the whole typed
        // string.
        VoipManager.getInstance().setDtmfNo(key);
        return false;
    }

    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click 1 to 299 ms after the last accepted one is rejected; for example, accepted at
        // 1000, a click at 1200 is ignored and one at 1350 is accepted and becomes the new
        // reference, while a gap of zero or less is accepted.
        if (0 < timeD && timeD < 300) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The callback given here also marks the permission flag and opens the overlay settings
        // page, as the minimize dialog does.
        validateActivityBackground(() -> {
            checkFloatWindowPermiss = true;
            VoipPermissionManager.goToPermissionSettingPage(this);
        });
    }

    @Override
    public void onBackPressed() {
        // 如果通话挂断，才允许退出
        if (isEnd) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on any of the three listened views are dropped, so the keyboard
        // animation or a minimize cannot fire twice.
        if (isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.hint_view) {
            hideBoard();
            callBarLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
        } else if (id == R.id.voip_use_extension) {
            showKeyBoard();
            callBarLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.voip_iv_narrow) {
            // Without overlay permission the page stays open, and the permission dialog is shown
            // instead.
            if (!checkOverlayPermission()) {
                return;
            }
            pageMinimize(false);
        }

    }

    @Override
    public void notifyCallStateChanged(String state, String msg) {
        // The state the code logs as the start of talking marks talking both in FloatViewManager
        // and in the float bean, when that bean exists; states other than these two are ignored.
        if ("-101".equals(state)) {
            sendCustomMessage();
            FloatViewManager.getInstance().setTalking(true);
            if (floatCallingBean != null) {
                floatCallingBean.setTalking(true);
            }
            ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("notifyStateChanged", "code=" + state + ",msg=开始通话了"));
        } else if ("-100".equals(state)) {
            // This state only marks the call as in progress and shows the outgoing-call tip.
            FloatViewManager.getInstance().setCalling(true);
            callingStatus.setText(R.string.voip_default_cloud_call_out_tip);
            ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("notifyStateChanged", "code=" + state + ",msg=" + getString(R.string.voip_default_cloud_call_out_tip)));
        }
    }

    @Override
    public void onCallEnd(String code, String reason) {
        ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("onCallEnd", "code=" + reason + ",msg=" + code));
        // The base class's normal end handling runs before the status text is replaced with the
        // code argument.
        onFinishCallNormalAction(code, reason);
        callingStatus.setText(code);
        // Sets isEnd, which makes the page closable with the back button.
        updateEndCallUI();
    }

    @Override
    public void notifyCallIn(String s) {

    }

    @Override
    public void notifyPeerAccept() {

    }

    @Override
    public void onHandUpSuccess() {
        // The status text confirms a successful hang-up; isEnd is not changed here, so back stays
        // blocked until onCallEnd.
        callingStatus.setText("挂断成功");
        ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("onHandUpSuccess", "msg=挂断成功"));
    }

    @Override
    public void onHandUpFail(String error) {
        callingStatus.setText(error);
        ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("onHandUpFail", "msg=挂断失败" + error));
    }

    @Override
    public void onCallSuccess() {

    }

    @Override
    public void onLoginSuccess() {
        ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("onLoginSuccess", "msg=云呼sdk登录成功"));
    }

    @Override
    public void onLoginFail(String error) {
        // A login failure is shown both in the status line and in a toast that puts the error
        // after the generic call-failure text.
        callingStatus.setText(error);
        VoipUtil.ToastMsg(this, getString(R.string.network_call_fail) + " : " + error);
        ZmasLogUtil.reportLog("云呼呼出", ZmasLogUtil.getExtraParamsMap("onLoginFail", "msg=云呼sdk登录失败," + error));
    }

    @Override
    public void onLocalEscape(String first, String second, String third) {

    }

    @Override
    public void onExclusiveEscape(String first, String second, String third) {

    }

    @Override
    public void onNewIncomingArrived() {

    }
}
