/*
 * Runs the screen for an outgoing VoIP call: it reads the call data from the launching intent,
 * then either places the call through VoipManager or, when reopened from the minimized state,
 * re-registers itself as the call listener. VoipManager reports call progress back through the
 * CallListener methods, which update the status text and the floating-view state. A DTMF keypad
 * shows the dialed digits and sends each one to the call. When the activity stops, it hands
 * control to a floating window. That is either a bound overlay service or an in-app floating view,
 * depending on the overlay permission. Hanging up or receiving onCallEnd goes through
 * updateEndCallUI, which releases the floating window and closes the page after 500 ms.
 */
package com.brivitro.framework.voip.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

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

/**
 * 呼出拨号页面
 */
public class VoipCallOutActivity extends BaseCallActivity implements VoipManager.CallListener, VoipBaseKeyBoard.OnNumberKeyboardListener, View.OnClickListener {

	private static final String TAG = "VoipCallOutActivity";

	private View callBarLayout;
	private View hintLayout;
	VoipExtensionKeyBoard extensionKeyBoard;
	private EditText etPhoneNumber;
	private ImageView endCall;
	private View showKeyBoardIcon;
	private View hintView;
	private View narrowView;
	/**
	 * Shows the province and city from the region lookup in initData; it is hidden when either
	 * part is empty.
	 */
	private TextView addresesText;    //归属地
	private TextView phoneNumber;
	/**
	 * Both values are copied from callBean in initView; the number also prefixes the DTMF digits
	 * shown in onKeyClick.
	 */
	private String calledName;
	private String calledPhoneNumber;

	/**
	 * Set only in updateEndCallUI; until then onBackPressed ignores the back key so the call page
	 * cannot be left that way.
	 */
	private boolean isEnd;

	/**
	 * Holds the result of bindService so that stopVoipService unbinds only after a bind actually
	 * succeeded.
	 */
	private boolean mServiceBound = false;
	FloatVoipCallWindowService.MyBinder binder = null;
	/**
	 * While false, checkOverlayPermission asks VoipPermissionManager every time.
	 */
	boolean checkFloatWindowPermiss = false;

	/**
	 * Time of the last click accepted by isFastDoubleClick; rejected clicks do not update it.
	 */
	private long lastClickTime;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voip_activity_cloud_phone_call);
		overridePendingTransition(R.anim.voip_activity_enter, R.anim.voip_activity_to_left);
		// If another call is already in progress, the page reports it and finishes without
		// building views or touching VoipManager.
		if (isExistCalling()) {
			ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("VOIPSuccess", "msg=当前正在通话中, 请稍后再拨，页面关闭"));
			existCallingForFinish();
		} else {
			//初始化页面
			initView();
			//初始化监听器
			initListener();
			//初始化数据
			initData();
			// Set only after a successful setup, so the early-finish path leaves VoipManager's
			// flag untouched.
			VoipManager.getInstance().setActivityCalling(true);
		}
	}

	/**
	 * Created without a Looper, so it binds to the creating thread (the main thread) and setText
	 * runs on the UI thread. Message 100 refreshes the elapsed-time text from talkTime, and 101
	 * closes the page.
	 */
	private Handler timeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 100:
					callingStatus.setText(VoipUtil.getCallShowTime(talkTime));
					break;
				case 101:
					finish();
					break;
				default:
					break;
			}
		}

	};

	Timer timer;

	@Override
	public void onBackPressed() {
		if (isEnd) {
			super.onBackPressed();
		}
	}

	/**
	 * Releases the floating window, then clears every pending handler message so that no late time
	 * tick or finish runs. It marks the call ended and closes the page after 500 ms on a Timer
	 * thread; the task cancels its own timer.
	 */
	final void updateEndCallUI() {
		stopVoipService();
		if (timeHandler != null) {
			timeHandler.removeCallbacksAndMessages(null);//null清除所有消息和回调
		}
		isEnd = true;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				timer = null;
				finish();
			}
		}, 500);
	}

	@Override
	public CallActionType getCallActionType() {
		return CallActionType.VoipCallOut;
	}

	/**
	 * Parses the JSON stored under the "data" extra. A null intent, an empty string or a failed
	 * parse each yield an empty VoipCallBean, so callers never receive null. The minimized
	 * window's reopen action stores JsonUtil.toJson(callBean) under the same key, which is how a
	 * reopened page gets back the same call.
	 */
	@Override
	public VoipCallBean getVoipCallBean() {
		if (getIntent() == null) {
			VoipLog.d("getVoipCallBean getIntent is null");
			return new VoipCallBean();
		}
		String json = getIntent().getStringExtra("data");
		if (TextUtils.isEmpty(json)) {
			VoipLog.e("getVoipCallBean json is null");
			return new VoipCallBean();
		}
		VoipCallBean bean = JsonUtil.fromJson(json, VoipCallBean.class);
		if (bean == null) {
			bean = new VoipCallBean();
			VoipLog.e("getVoipCallBean callBean is null");
		}
		return bean;
	}

	/**
	 * Looks up the region of the called number asynchronously. On error it only logs, so the
	 * address text keeps its layout default.
	 */
	public void initData() {
		CloudVoipNetClient.getPhoneNumberRegion(calledPhoneNumber, new VoipManager.PhoneNumberRegionListener() {
			@Override
			public void onError(String code, String msg) {
				ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("numberRegion", "code=" + code + ",msg=" + msg));
			}

			@Override
			public void onSuccess(PhoneNumberRegionResult result) {
				if (result == null || TextUtils.isEmpty(result.getBelongProvince()) || TextUtils.isEmpty(result.getBelongCity())) {
					addresesText.setVisibility(View.GONE);
				} else {
					addresesText.setText(result.getBelongProvince() + "    " + result.getBelongCity());
				}
			}
		});
	}

	/**
	 * Must run after initView, because every view used here, including showKeyBoardIcon, is looked
	 * up there.
	 */
	public void initListener() {
		hintView.setOnClickListener(this);
		showKeyBoardIcon.setOnClickListener(this);
		narrowView.setOnClickListener(this);
	}

	public void initView() {
		callingStatus = findViewById(R.id.calling_status);
		// Decides further down whether this page starts a new call or reattaches to one already
		// running.
		boolean isOnCreateView = isNewPage();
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
		// A name is preferred over the number, and the literal string "null" counts as absent. If
		// neither is usable, the text keeps its layout default.
		if (!TextUtils.isEmpty(calledName) && !TextUtils.equals("null", calledName)) {
			phoneNumber.setText(calledName);//电话显示
		} else if (!TextUtils.isEmpty(calledPhoneNumber) && !TextUtils.equals("null", calledPhoneNumber)) {
			phoneNumber.setText(calledPhoneNumber);//电话显示
		}

		// Only a fresh page dials. A page reopened from the floating window just re-registers as
		// the listener, so the running call is not dialed again.
		if (isOnCreateView) {
			VoipManager.getInstance().makeCall(callBean, this);
		} else {
			VoipManager.getInstance().setNormalCallListener(this);
		}
		ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("VOIPSuccess", "msg=" + (isOnCreateView ? "第一次进入的VOIP呼出页" : "最小化进来的页面")));
		endCall = findViewById(R.id.end_call);
		endCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//挂断通话
				VoipManager.getInstance().hangup(boolean1 -> {
					// On success the page shows a toast and closes through updateEndCallUI; on
					// failure it stays open so the user can try again.
					if (boolean1) {
						VoipUtil.ToastMsg(VoipCallOutActivity.this, "结束通话");
						updateEndCallUI();
					} else {
						VoipUtil.ToastMsg(VoipCallOutActivity.this, "结束通话失败");
					}
				});
			}
		});
		showKeyBoardIcon = findViewById(R.id.voip_use_extension);

		extensionKeyBoard.setOnKeyDownListener(this);

		muteCheckbox = findViewById(R.id.voip_mute);
		// Keeps the floating window's mute indicator in step with the microphone state.
		muteCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			VoipManager.getInstance().setMickRecordVolume(isChecked);
			FloatViewManager.getInstance().setMute(isChecked);

		});

		useAudio = findViewById(R.id.voip_use_audio);
		// Records the speaker state in isOpenSpeakerOut. Unchecking this toggle from code, as
		// showKeyBoard does, also runs this listener.
		useAudio.setOnCheckedChangeListener((buttonView, isChecked) -> {
			VoipManager.getInstance().setSpeaker(isChecked);
			isOpenSpeakerOut = isChecked;

		});
	}

	/**
	 * 过滤300毫秒内的重复点击
	 */
	public boolean isFastDoubleClick() {
		// Example: clicks at 1000 ms and 1200 ms differ by 200, so the second is rejected and
		// lastClickTime stays 1000. A click at 1350 ms differs by 350 and is accepted. The first
		// click is compared against 0 and is always accepted, and a difference of 0 or less is
		// never filtered.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 300) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public void notifyCallIn(String s) {
	}

	@Override
	public void notifyCallStateChanged(String code, String msg) {

		//通话状态改变 "-101": "通话中"
		if ("-101".equals(code)) {
			// Codes other than -101 and -100 are ignored here.
			sendCustomMessage();
			FloatViewManager.getInstance().setTalking(true);
			if (floatCallingBean != null) {
				floatCallingBean.setTalking(true);
			}
			ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("notifyStateChanged", "code=" + code + ",msg=开始通话了"));
		} else if ("-100".equals(code)) {
			// -100 marks the dialing phase: the floating view is flagged as calling and the status
			// shows the outgoing-call tip.
			FloatViewManager.getInstance().setCalling(true);
			callingStatus.setText(getString(R.string.voip_default_voip_call_out_tip));
			ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("notifyStateChanged", "code=" + code + ",msg=" + getString(R.string.voip_default_voip_call_out_tip)));
		}
	}

	@Override
	public boolean onKeyClick(String data) {
		if (TextUtils.isEmpty(data)) {
			return false;
		}
		// The tag is null only before the first key press, so the field is cleared once and later
		// digits accumulate.
		if (etPhoneNumber.getTag() == null) {
			etPhoneNumber.setText("");
		}
		etPhoneNumber.setTag(true);

		etPhoneNumber.append(data);
		etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());

		// The display shows the called number followed by the typed digits, for example "555" +
		// "12" gives "55512".
		String numberCall = calledPhoneNumber + etPhoneNumber.getText().toString();
		phoneNumber.setText(numberCall);//电话显示

		// Each key is sent as a DTMF tone on its own. The method returns false in every case.
		VoipManager.getInstance().setDtmfNo(data);

		return false;
	}


	@Override
	public void notifyPeerAccept() {

	}

	@Override
	public void onBeginLingduCall(String msg) {
		ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("onBeginLingduCall", "msg=开始调用凌度sdk voip通道进行呼叫"));
	}

	@Override
	public void onExclusiveEscape(String s, String s1, String s2) {
		//独占模式
	}

	@Override
	public void notifySpeakerChanged(int i) {
	}

	@Override
	public void onLocalEscape(String s, String s1, String s2) {
	}

	@Override
	public void onNewIncomingArrived() {
	}

	@Override
	public void onConfigCallNotification(Notification.Builder builder) {
	}

	@Override
	public void onLoginForLingduCall(String msg) {
		ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("onLoginForLingduCall", "msg=sdk未登录要先登录"));
	}

	@Override
	public void onLoginFail(String error) {
		// The page stays open after a login failure; only the status text and a toast report the
		// error.
		callingStatus.setText(error);
		VoipUtil.ToastMsg(VoipCallOutActivity.this, getString(R.string.network_call_fail) + " : " + error);
		ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("onLoginFail", "msg=凌度voip通道 SDK登录失败," + error));
	}

	@Override
	public void onPreLingduCall(String msg) {
		ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("onPreLingduCall", "msg=已登录准备调用凌度sdk call"));
	}

	@Override
	public void onLoginSuccess() {
		ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("onLoginSuccess", "msg=凌度voip通道 SDK登录成功"));

	}

	@Override
	public void onHandUpFail(String error) {
		ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("onHandUpFail", "msg=挂断失败" + error));
	}

	@Override
	public void onHandUpSuccess() {
		// Only the status text changes here; the page is closed by the hangup callback or by
		// onCallEnd.
		callingStatus.setText("挂断成功");
		ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("onHandUpSuccess", "msg=挂断成功"));

	}

	@Override
	public void onClick(View v) {
		// Debounces all three buttons below through the shared lastClickTime.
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
			// Without overlay permission, checkOverlayPermission shows a settings prompt and
			// nothing is minimized this time.
			if (checkOverlayPermission()) {
				//缩小voip
				pageMinimize(false);
			}
		}
	}

	private void hideBoard() {
		// Shrinks the keypad toward its center over 100 ms. The view becomes GONE only in
		// onAnimationEnd, so it stays visible while animating.
		Animation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				extensionKeyBoard.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		animation.setRepeatCount(0);
		extensionKeyBoard.setAnimation(animation);
		extensionKeyBoard.hide();
	}

	private void startVoipFloatService() {

		// Without overlay permission the page moves to the back and shows the in-app floating
		// view. That view displays the waiting text while talkTime is 0 and the elapsed time
		// otherwise.
		if (!VoipPermissionManager.checkPermission(VoipCallOutActivity.this)) {
			moveTaskToBack(true);
			VoipFloatingView.get().add();
			VoipFloatingView.get().ensureFloatingTextView(talkTime == 0 ? getString(R.string.voip_waiting_answer) : VoipUtil.getCallShowTime(talkTime));
			VoipFloatingView.get().listener(new VPopupAction() {
				@Override
				public void onOpenClick() {

					// Reopens the call page with the current call as JSON. Because this new page
					// is not a fresh page, it re-registers as the listener instead of dialing
					// again.
					Intent intent = new Intent(VoipCallOutActivity.this, VoipCallOutActivity.class);
					intent.putExtra("data", JsonUtil.toJson(callBean));
					startActivity(intent);

					VoipFloatingView.get().remove();

				}

				@Override
				public void onCloseClick() {

				}
			});
		} else {
			moveTaskToBack(true);
			Intent intent = new Intent(VoipCallOutActivity.this, FloatVoipCallWindowService.class);
			// With permission, the overlay service is bound, and its window appears only once
			// onServiceConnected delivers the binder.
			intent.putExtra("activityType", "2");
			mServiceBound = bindService(intent, mVideoServiceConnection, BIND_AUTO_CREATE);
		}

	}

	private void stopVoipService() {
		// The in-app view is removed every time. The service is unbound only when the permission
		// is still granted and a bind succeeded.
		VoipFloatingView.get().remove();
		if (VoipPermissionManager.checkPermission(VoipCallOutActivity.this)) {
			if (mServiceBound) {
				unbindService(mVideoServiceConnection);
				mServiceBound = false;
			}
		}
	}

	private ServiceConnection mVideoServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast assumes the service returns its own MyBinder.
			binder = (FloatVoipCallWindowService.MyBinder) service;
			binder.showFloatingWindow();
		}

		public void onServiceDisconnected(ComponentName className) {
		}
	};

	public static boolean isPermissionOpen(final Context context) {
		// On Android 8.0 and later it checks notification importance, and before that it checks
		// the global enabled flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0或以上
			NotificationManagerCompat notification = NotificationManagerCompat.from(context);
			return notification.getImportance() != NotificationManager.IMPORTANCE_NONE;
		}
		NotificationManagerCompat notification = NotificationManagerCompat.from(context);
		return notification.areNotificationsEnabled();
	}

	/**
	 * 检测是否有浮窗权限
	 */
	private boolean checkOverlayPermission() {
		if (!checkFloatWindowPermiss && !VoipPermissionManager.checkPermission(this)) {
			viewHelper.showConfirmation(null, "使用浮窗功能，需要您授权悬浮窗权限。",
					() -> VoipPermissionManager.goToPermissionSettingPage(this),
					"去开启", "取消");
			return false;
		}
		return true;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Passes startVoipFloatService as a callback to validateActivityBackground instead of
		// calling it directly.
		validateActivityBackground(new Runnable() {
			@Override
			public void run() {
				startVoipFloatService();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCallEnd(String s, String s1) {
		// The second argument is logged as the code and the first as the message.
		ZmasLogUtil.reportLog("VOIP呼出", ZmasLogUtil.getExtraParamsMap("onCallEnd", "code=" + s1 + ",msg=" + s));
		// The order matters: first the base class's normal end handling, then the status text, and
		// finally the delayed close.
		onFinishCallNormalAction(s, s1);
		callingStatus.setText(s);
		updateEndCallUI();
	}

	@Override
	public void onCallSuccess() {

	}

	private void showKeyBoard() {
		// Grows the keypad from its center over 100 ms; fillAfter keeps the full size afterward.
		Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setFillAfter(true);
		animation.setRepeatCount(0);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Unchecking the speaker toggle fires its listener, which switches the speaker off
				// and updates isOpenSpeakerOut.
				useAudio.setChecked(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		extensionKeyBoard.setAnimation(animation);
		extensionKeyBoard.show();
	}
}
