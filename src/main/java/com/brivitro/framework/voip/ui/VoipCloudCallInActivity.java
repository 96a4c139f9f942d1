/*
 * Runs the screen for an incoming cloud call. It shows the caller's number and region, rings, and
 * lets the user answer, hang up, mute, switch the speaker, send keypad digits or shrink the call
 * into a floating window. onCreate builds the views, and validateIsNewPage then handles two cases.
 * For a fresh call the number comes from the launch intent; when the page is reopened from the
 * floating window, the number and talking state come from floatCallingBean. VoipManager drives the
 * call and reports back through the CallListener callbacks registered in initListener. Talking
 * state is shared through FloatViewManager and floatCallingBean, and the end paths go through
 * updateEndCallUI, which closes the page half a second later.
 */
package com.brivitro.framework.voip.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.dortanex.core.CALL_STATE;
import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.manage.CallIngRingManage;
import com.brivitro.framework.voip.manage.FloatViewManager;
import com.brivitro.framework.voip.model.CallActionType;
import com.brivitro.framework.voip.model.PhoneNumberRegionResult;
import com.brivitro.framework.voip.network.CloudVoipNetClient;
import com.brivitro.framework.voip.utils.VoipLog;
import com.brivitro.framework.voip.utils.VoipNotificationUtil;
import com.brivitro.framework.voip.utils.VoipToastUtil;
import com.brivitro.framework.voip.utils.ZmasLogUtil;
import com.brivitro.framework.voip.widget.floatview.FloatVoipCallWindowService;
import com.brivitro.framework.voip.widget.floatview.VoipPermissionManager;
import com.brivitro.framework.voip.widget.view.VoipBaseKeyBoard;
import com.brivitro.framework.voip.widget.view.VoipExtensionKeyBoard;

/**
 * 云呼呼来电页
 */
public class VoipCloudCallInActivity extends BaseCallActivity implements View.OnClickListener, VoipManager.CallListener, VoipBaseKeyBoard.OnNumberKeyboardListener {
    private View narrowView;
    private TextView address;
    private TextView phoneNumber;
    private ImageView endCall;
    private View acceptCallContainer;
    private ImageView voipCallAnswer;

    /**
     * Time in milliseconds of the last click that isFastDoubleClick accepted. It starts at 0, so
     * the first click always passes.
     */
    private long lastClickTime;
    /**
     * True when the page was opened for a new incoming call rather than reopened from the floating
     * window. It is set in initView before validateIsNewPage reads it.
     */
    private boolean isNewCall;
    private View opertaionContainer;

    private View showKeyBoardIcon;
    VoipExtensionKeyBoard extensionKeyBoard;
    private View hintView;
    private View hintLayout;
    /**
     * Set by updateEndCallUI once the call is ending. Until then onBackPressed does nothing.
     */
    private boolean isEnd;
    /**
     * Created with the activity on the main thread, so the delayed finish posted by
     * updateEndCallUI runs on the UI thread. onDestroy clears its queue.
     */
    private Handler handler = new Handler();
    // 退出VOIP推流小窗
    FloatVoipCallWindowService.MyBinder binder = null;
    /**
     * When true, checkOverlayPermission skips the permission check and prompt and lets minimizing
     * go ahead.
     */
    boolean checkFloatWindowPermiss = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voip_activity_cloud_call_in);
        // initView must run before initData. It reaches validateIsNewPage, which sets the
        // callInPhoneNo that the region lookup in initData sends.
        initView();
        initData();
    }

    @Override
    public CallActionType getCallActionType() {
        return CallActionType.CloudCallIn;
    }

    @Override
    public void onConfigCallNotification(Notification.Builder builder) {
    }

    @Override
    public void initData() {
        // The cloud adapter is optional; adapter() is called only when VoipManager has one.
        if (VoipManager.getInstance().getCloudAdapter() != null) {
            VoipManager.getInstance().getCloudAdapter().adapter();
        }
        CloudVoipNetClient.getPhoneNumberRegion(callInPhoneNo, new VoipManager.PhoneNumberRegionListener() {
            @Override
            public void onSuccess(PhoneNumberRegionResult result) {
                // The region line is shown only when both province and city are non-empty. For
                // example, a result with a province but an empty city hides the address view.
                if (result!=null&&!TextUtils.isEmpty(result.getBelongProvince())&&!TextUtils.isEmpty(result.getBelongCity())) {
                    address.setText(result.getBelongProvince() + "    " + result.getBelongCity());
                }else{
                    address.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(String code, String msg) {
                // A failed lookup is only logged; the address view keeps its layout text and
                // visibility.
                ZmasLogUtil.reportLog("云呼呼入来电",ZmasLogUtil.getExtraParamsMap("numberRegion","code=" + code +",msg=" +msg));
            }
        });
    }

    @Override
    public void initView() {
        narrowView = findViewById(R.id.voip_iv_narrow);
        phoneNumber =  findViewById(R.id.voip_phone_number);
        callingStatus =  findViewById(R.id.voip_calling_status);
        address = findViewById(R.id.address);
        // Read here because validateIsNewPage, called at the end of initView, branches on it.
        isNewCall = isNewPage();
        useAudio =  findViewById(R.id.voip_use_audio);
        useAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the box switches the speaker through VoipManager. notifySpeakerChanged
                // also sets this box, which fires this listener when the state actually changes.
                runOnUiThread(() -> VoipManager.getInstance().setSpeaker(isChecked));
            }
        });
        endCall =  findViewById(R.id.voip_end_call);
        acceptCallContainer =  findViewById(R.id.voip_call_answer_container);
        voipCallAnswer =  findViewById(R.id.voip_cal_answer);
        opertaionContainer =  findViewById(R.id.voip_operation_button_layout);
        hintLayout =  findViewById(R.id.hint_layout);
        hintView =  findViewById(R.id.hint_view);

        muteCheckbox = (CheckBox) findViewById(R.id.voip_mute);
        muteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VoipManager.getInstance().setMute(isChecked);
            }
        });
        showKeyBoardIcon =  findViewById(R.id.voip_use_extension);

        extensionKeyBoard = findViewById(R.id.voip_ext_keyboard);
        // Digit keys from the extension keypad arrive in onKeyClick.
        extensionKeyBoard.setOnKeyDownListener(this);

        //绑定监听
        initListener();

        validateIsNewPage();
    }

    /**
     * 检查是否是新进入来电页
     */
    @Override
    public void validateIsNewPage() {
        super.validateIsNewPage();
        //关闭视频通话
        closeVideo();
        // A fresh call rings and takes the caller number from the launch intent's phone_number
        // extra. The number is stored in floatCallingBean so that a later reopen from the floating
        // window can restore it.
        if (isNewCall) {
            playCallInRing();
            //第一次进入, 可以获取电话号码
            if (isNewCall && getIntent() != null) {
                callInPhoneNo = getIntent().getStringExtra("phone_number");
                floatCallingBean.setCallInNumber(callInPhoneNo);
            }
        }
        // Reopened from the floating window: the number comes back from floatCallingBean, and if
        // the call was already answered the in-call buttons replace the answer button.
        if (!isNewCall) {
            callInPhoneNo =  floatCallingBean.getCallInNumber();
            refreshUIFromFloatView();
        }

        ZmasLogUtil.reportLog("云呼呼入来电",ZmasLogUtil.getExtraParamsMap("cloudCallInSuccess","msg=" +(isNewCall?"第一次进入来电页":"从悬浮窗进来的来电页")));
        // The waiting text is shown unless both the global talking flag and the bean's talking
        // flag are set.
        if (!FloatViewManager.getInstance().isTalking() || !floatCallingBean.isTalking()) {
            callingStatus.setText(getString(R.string.voip_default_cloud_call_in_tip));

        }

        // Ringing depends only on the global talking flag, so a reopened page whose call was never
        // answered rings again.
        if (!FloatViewManager.getInstance().isTalking()) {
            //开始播铃...
            playCallInRing();
            ZmasLogUtil.reportLog("云呼呼入来电",ZmasLogUtil.getExtraParamsMap("cloudCallInSuccess","msg=播放来电振铃"));
        }

        // The literal string "null" is treated like a missing number and leaves the number view as
        // it is.
        if (!TextUtils.isEmpty(callInPhoneNo) && !TextUtils.equals("null", callInPhoneNo)) {
            phoneNumber.setText(callInPhoneNo);
        }
    }

    /**
     * 绑定监听
     */
    private void initListener() {
        hintView.setOnClickListener(this);
        endCall.setOnClickListener(this);
        voipCallAnswer.setOnClickListener(this);
        narrowView.setOnClickListener(this);
        showKeyBoardIcon.setOnClickListener(this);
        // Registers this page to receive VoipManager call callbacks such as notifyCallStateChanged
        // and onCallEnd.
        VoipManager.getInstance().setNormalCallListener(this);
    }

    @Override
    public void onClick(View v) {

        // For every button, a click within 300 ms of the last accepted click is dropped.
        if (isFastDoubleClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.voip_end_call) {
            VoipLog.d("开始挂断电话");
            // Hanging up stops the video, ends the cloud call and schedules the page to close.
            // onCallEnd may later call updateEndCallUI again.
            closeVideo();
            VoipManager.getInstance().endCloudCall();
            updateEndCallUI();
            ZmasLogUtil.reportLog("云呼呼入来电",ZmasLogUtil.getExtraParamsMap("cloudCallInSuccess","msg=点击挂断电话"));
        } else if (i == R.id.voip_cal_answer) {
            // 开始接听
            closeVideo();
            // With no call info, or a call already back to IDLE, there is nothing to answer. The
            // press then ends the call and closes the page instead.
            if (VoipManager.getInstance().getCloudCallInfo() == null || VoipManager.getInstance().getCloudCallInfo().a == CALL_STATE.IDLE) {
                VoipLog.d("接听，但是当前没有新通话，接听则挂断");
                VoipManager.getInstance().endCloudCall();
                updateEndCallUI();
                ZmasLogUtil.reportLog("云呼呼入来电",ZmasLogUtil.getExtraParamsMap("cloudCallInSuccess","msg=接听，但是当前没有新通话，接听则挂断"));
                return;
            }

            VoipLog.d("接听，callStatus=" + VoipManager.getInstance().getCloudCallInfo().a);
            VoipLog.d("开始接听电话");
            // After acceptCall the answer button stays until notifyCallStateChanged reports -101
            // and swaps in the in-call buttons. The phone vibrates for 100 ms as feedback.
            VoipManager.getInstance().acceptCall();
            // 设置手机震动
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
            ZmasLogUtil.reportLog("云呼呼入来电",ZmasLogUtil.getExtraParamsMap("cloudCallInSuccess","msg=点击接听电话，callStatus=" +VoipManager.getInstance().getCloudCallInfo().a));
        } else if (i == R.id.voip_iv_narrow) {
            // Minimizing needs the overlay permission. Without it a prompt is shown and the page
            // stays as it is.
            if (checkOverlayPermission()) {
                pageMinimize(false);
            }

        } else if (i == R.id.hint_view) {
            // The hint area closes the keypad and brings back the call buttons; the extension icon
            // does the reverse.
            hideBoard();
            opertaionContainer.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
        } else if (i == R.id.voip_use_extension) {
            showKeyBoard();
            opertaionContainer.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示键盘
     */
    private void showKeyBoard() {
        // Grows the keypad from zero to full size around its centre over 100 ms. fillAfter keeps
        // the final scale once the animation ends.
        Animation scaleAnim = new ScaleAnimation(0f, 1f,
                0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(100);
        scaleAnim.setFillAfter(true);
        scaleAnim.setRepeatCount(0);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 在动画开始时调用
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // 重复动画时调用
            }
        });
        extensionKeyBoard.setAnimation(scaleAnim);
        extensionKeyBoard.show();
    }

    /**
     * 隐藏键盘
     */
    private void hideBoard() {
        // Mirror of showKeyBoard: shrinks the keypad from full size to zero around its centre over
        // 100 ms, keeping the end state.
        Animation scaleAnim = new ScaleAnimation(1f, 0f,
                1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(100);
        scaleAnim.setFillAfter(true);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 在动画开始时调用
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // 重复动画时调用
            }
        });
        scaleAnim.setRepeatCount(0);
        extensionKeyBoard.setAnimation(scaleAnim);
        extensionKeyBoard.hide();
    }


    @Override
    public void onLoginSuccess() {
        VoipLog.d("onLoginSuccess...");
        ZmasLogUtil.reportLog("云呼呼入来电",ZmasLogUtil.getExtraParamsMap("onLoginSuccess","cloud SDK登录成功"));
    }

    @Override
    public void onLoginFail(String message) {
        // The login failure text from the SDK replaces the call status text.
        callingStatus.setText(message);
        VoipLog.d("onLoginFail...");
        ZmasLogUtil.reportLog("云呼呼入来电",ZmasLogUtil.getExtraParamsMap("onLoginFail","cloud SDK登录失败,"+message));
    }

    @Override
    public void onHandUpSuccess() {
        VoipLog.d("onHandUpSuccess...");
    }
    @Override
    public void onHandUpFail(String message) {
        callingStatus.setText(message);
        VoipLog.d("onHandUpFail...");
        ZmasLogUtil.reportLog("云呼呼入来电",ZmasLogUtil.getExtraParamsMap("onLoginFail","msg=挂断失败"+message));
    }

    @Override
    public void notifyCallIn(String callNo) {
    }

    @Override
    public void notifyCallStateChanged(String callStatus, String message) {
        // 开始通话 -101 等待通话 -102
        if ("-101".equals(callStatus)) {
            // Once talking starts, the talking flag is set on both FloatViewManager and
            // floatCallingBean. The floating window and a reopened page then see the answered
            // call, and the answer button gives way to the in-call buttons.
            sendCustomMessage();
            FloatViewManager.getInstance().setTalking(true);
            if(floatCallingBean!=null) {
                floatCallingBean.setTalking(true);
            }
            updateOperationContainer();
            ZmasLogUtil.reportLog("云呼呼入来电",ZmasLogUtil.getExtraParamsMap("notifyStateChanged","code=" + callStatus+",msg=开始通话了"));
        } else if ("-102".equals(callStatus)) {
            // While the call is waiting, the global calling flag is set and the waiting text is
            // restored.
            FloatViewManager.getInstance().setCalling(true);
            callingStatus.setText(getString(R.string.voip_default_cloud_call_in_tip));
            ZmasLogUtil.reportLog("云呼呼入来电",ZmasLogUtil.getExtraParamsMap("notifyStateChanged","code=" + callStatus+",msg=" +getString(R.string.voip_default_cloud_call_in_tip)));
        }
        VoipLog.d("notifyCallStateChanged...  code= " + callStatus + "  msg= " + message);
    }

    @Override
    public void onExclusiveEscape(String message, String code, String type) {
    }

    @Override
    public void onLocalEscape(String message, String code, String type) {
    }

    @Override
    public void notifyPeerAccept() {
    }

    @Override
    public void notifySpeakerChanged(int status) {
        // Status 0 checks the speaker box; any other value unchecks it.
        runOnUiThread(() -> useAudio.setChecked(status == 0));
    }

    @Override
    public void onCallSuccess() {
        VoipLog.d("onCallSuccess...");
    }

    @Override
    public void onCallEnd(String message, String code) {
        VoipLog.d("onCallEnd...");
        if (callingStatus != null) {
            callingStatus.setText(message);
        }
        ZmasLogUtil.reportLog("云呼呼入来电",ZmasLogUtil.getExtraParamsMap("onCallEnd","code=" + code+",msg=" +message));
        // The base class handles the end with the same message and code before the page is
        // scheduled to close.
        onFinishCallNormalAction(message, code);
        updateEndCallUI();
    }

    @Override
    public void onLoginForLingduCall(String callNo) {
        VoipLog.d("onLoginForLingduCall..." + callNo);
    }

    @Override
    public void onBeginLingduCall(String callNo) {
        VoipLog.d("onBeginLingduCall..." + callNo);
    }

    @Override
    public void onPreLingduCall(String callNo) {
        VoipLog.d("onPreLingduCall..." + callNo);
    }

    @Override
    public void onNewIncomingArrived() {
    }

    /**
     * 关闭视频通话(云呼呼点击立即通话的视频通话)
     */
    private void closeVideo() {
        CallIngRingManage.getInstance().closeVideo();
    }

    // 防止快速重复点击
    public boolean isFastDoubleClick() {
        // Example: with an accepted click at 1000 ms, a click at 1200 ms gives a diff of 200. It
        // is dropped, and lastClickTime stays 1000. A later click at 1350 ms gives a diff of 350
        // and is accepted. A diff of zero or less, as when the clock moves back, also counts as a
        // fresh click.
        long time = System.currentTimeMillis();
        long diff = (time - lastClickTime);
        if (0 < diff && diff < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 更新结束通话UI
     */
    private void updateEndCallUI() {
        // isEnd enables the back key at once, while finish is posted 500 ms later instead of being
        // called directly. onDestroy removes that pending post.
        closeVideo();
        isEnd = true;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //关闭页面
                    finish();
                }
            }, 500);
        }
    }

    /**
     * 是否存在通话中
     */
    private boolean isHaveCallInfo() {
        if (VoipManager.getInstance().getCloudCallInfo() == null) {
            VoipToastUtil.showShort("当前没有新通话");
            updateEndCallUI();
            return false;
        }
        return true;
    }

    /**
     * 更新通话中的UI
     */
    private void updateOperationContainer() {
        acceptCallContainer.setVisibility(View.GONE);
        opertaionContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新UI(从悬浮窗点击过来,接通中状态)
     */
    private void refreshUIFromFloatView() {
        // Only an already-answered call changes the layout; an unanswered one keeps the answer
        // button.
        if (floatCallingBean != null && floatCallingBean.isTalking()) {
            updateOperationContainer();
        }
    }

    /**
     * 开始播铃...
     */
    private void playCallInRing() {
        CallIngRingManage.getInstance().playCallInRing(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending finish from updateEndCallUI and any other posts, so none of them run
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        closeVideo();
    }

    /**
     * 取消来电通知
     */
    private void cancelComeInNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(VoipNotificationUtil.ID);
    }

    /**
     * 检查悬浮窗权限
     */
    private boolean checkOverlayPermission() {
        // The settings page opens only if the user confirms the dialog. Either way this returns
        // false, so minimizing needs another tap once the permission is granted.
        if (!checkFloatWindowPermiss && !VoipPermissionManager.checkPermission(this)) {
            viewHelper.showConfirmation(null, "使用浮窗功能，需要您授权悬浮窗权限。", new Runnable() {
                @Override
                public void run() {
                    checkFloatWindowPermiss = false;
                    VoipPermissionManager.goToPermissionSettingPage(VoipCloudCallInActivity.this);
                }
            }, "去开启", "取消");
            return false;
        }
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // The runnable acts only when notifications are allowed, the page is finishing and no call
        // is being talked. It returns early unless the configuration enables the suspended window,
        // and otherwise triggers the floating-window notification click.
        validateActivityBackground(new Runnable() {
            @Override
            public void run() {
                if (isPermissionOpen(VoipCloudCallInActivity.this) && isFinishing() && !FloatViewManager.getInstance().isTalking()) {
                    if (!VoipManager.getInstance().getConfig().isSuspendedWindow()) {
                        return;
                    }
                    //悬浮窗通知点击事件
                    FloatViewManager.getInstance().clickFloatNotificationAD(false, VoipCloudCallInActivity.this);
                }
            }
        });
    }
    /**
     * 通知权限是否打开
     *
     * @return 是否开启
     */
    public static boolean isPermissionOpen(Context activity) {
        // From Android 8.0, notifications count as off when the app's importance is
        // IMPORTANCE_NONE; on older versions areNotificationsEnabled decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0手机以上
            if (NotificationManagerCompat.from(activity).getImportance() == NotificationManager.IMPORTANCE_NONE) {
                //说明通知权限被关了
                return false;
            }
        } else {
            boolean isOpened = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            if (!isOpened) {
                //说明通知权限被关了
                return false;
            }
        }
        return true;
    }

    //退出VOIP悬浮窗推流服务
    private ServiceConnection mVideoServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (FloatVoipCallWindowService.MyBinder) service;
            binder.closeMediaPublish();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onBackPressed() {
        // The back key is ignored until the call has ended.
        if (isEnd) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VoipLog.d("onNewIntent...");
    }

    @Override
    public boolean onKeyClick(String number) {
        // Empty input is ignored. Each digit is appended to the shown number, so "123" with key
        // "4" becomes "1234", and the digit alone is sent to setDtmfNo. The method returns false
        // either way.
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        if (phoneNumber != null && phoneNumber.getText() != null) {
            StringBuilder builder = new StringBuilder(phoneNumber.getText().toString());
            builder.append(number);
            phoneNumber.setText(builder.toString());
            //修改对象要传输的语音字段
            VoipManager.getInstance().setDtmfNo(number);
        }
        return false;
    }
}
