/*
 * Runs a full-screen camera scanner built on the HMS RemoteView, in one of two modes. In single
 * mode, the first decoded value is returned to the caller through setResult, together with the
 * path of a saved snapshot when one was written, and the activity then finishes. In continuous
 * mode, a WebFragment loaded from the given url is overlaid on the preview. The finder frame's
 * margins are passed to that page as fractions in its query string. Decoded values go to the
 * page's scanCode JS handler, throttled by interval seconds, and only after a ScanCodeEvent of
 * type 0 has enabled scanning. Each lifecycle callback is forwarded to the RemoteView, and the
 * EventBus registration made in initView is undone in onDestroy.
 */
package com.brivitro.framework.webapp.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.brivitro.framework.webapp.R;
import com.brivitro.framework.webapp.WebFragment;
import com.brivitro.framework.webapp.WebProvider;
import com.brivitro.framework.webapp.bridge.ZTOBridgeWebView;
import com.brivitro.framework.webapp.bridge.bean.WebResponseBean;
import com.brivitro.framework.webapp.bridge.bean.callhandler.ScanCodeEvent;
import com.brivitro.framework.webapp.bridge.bean.response.ScanCodeBean;
import com.brivitro.framework.webapp.scan.widget.ZWACenterFinderView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import manager.BitmapSaver;

import app.check.IdCardScanListener;

import config.ScanLog;

/**
 * Serves as the web fragment's IdCardScanListener, so it is told when the web view exists and when
 * its page has loaded or failed.
 */
public class ZWAScanActivity extends AppCompatActivity implements IdCardScanListener {

	public final static String KEY_SCAN_RESULT = "SCAN_RESULT";
	public final static String KEY_SCAN_RESULT_PATH = "SCAN_RESULT_PATH";
	public static final int REQUEST_CODE = 0x1001;
	/**
	 * Passed to setResult in finishWithResult, so callers must compare the result code with this
	 * value rather than RESULT_OK.
	 */
	public static final int RESULT_CODE = 0x1002;

	public static final String JS_SCAN_CODE = "scanCode";
	public static final String JS_CANCEL_SCAN_CODE = "cancelScanCode";

	/**
	 * These keys are shared by the launch intent extras and the saved instance state, so onCreate
	 * can read either bundle the same way.
	 */
	public final static String KEY_CONTINUOUS = "continuous";
	public final static String KEY_URL = "url";
	public final static String KEY_INTERVAL = "interval";

	public RemoteView remoteView;

	public ZTOBridgeWebView webView;

	public ZWACenterFinderView finderView;

	public boolean continuous;
	/**
	 * Measured in seconds; dispatchContinuousScanResult multiplies it by 1000 before comparing
	 * against lastResultTime, which is in milliseconds and starts at 0 so the first result always
	 * passes.
	 */
	public long interval;
	public long lastResultTime;
	public String url;
	/**
	 * Changed only by ScanCodeEvent, so continuous results are dropped until the page sends a type
	 * 0 event.
	 */
	public boolean scanEnabled = false;

	public static Intent createScanIntent(Context context) {
		// The empty url and the interval have no effect here, because onCreate loads a web page
		// only when continuous is true.
		return buildScanIntent(context, false, "", 1);
	}

	public static Intent createContinuousScanIntent(Context context, String url, long interval) {
		return buildScanIntent(context, true, url, interval);
	}

	public static Intent buildScanIntent(Context context, boolean continuous, String url, long interval) {
		Intent intent = new Intent(context, ZWAScanActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean(KEY_CONTINUOUS, continuous);
		bundle.putString(KEY_URL, url);
		bundle.putLong(KEY_INTERVAL, interval);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public void onWebViewCreated(ZTOBridgeWebView webView) {
		// Kept hidden until onWebViewLoadFinished, and given a transparent background, so the
		// camera preview stays visible behind the page.
		this.webView = webView;
		// 初始化的时候隐藏webView
		this.webView.setVisibility(View.GONE);
		this.webView.setWebViewBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void onWebViewLoadFinished() {
		if (this.webView != null) {
			// 加载好了显示webView
			this.webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onWebViewLoadFailed(int code, String message) {
		ScanLog.logError("ZWAScanActivity, onWebViewLoadFailed called code=" + code + " msg=" + message);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// A window feature must be requested before any content is added, so this call comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.zwa_activity_scan);

		initStatusBar();
		initView();

		// On recreation, the bundle written by onSaveInstanceState is preferred. initRemoteView
		// receives savedInstanceState, which is null on first launch, so the RemoteView restores
		// its own state only after a recreation.
		Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		if (bundle != null) {
			initRemoteView(savedInstanceState);
			url = bundle.getString(KEY_URL, "");
			continuous = bundle.getBoolean(KEY_CONTINUOUS, false);
			interval = bundle.getLong(KEY_INTERVAL, 1);
			ScanLog.logMessage("ZWAScanActivity, onCreate called continuous=" + continuous + " url=" + url + " interval=" + interval);
			if (continuous && !TextUtils.isEmpty(url)) {
				WebFragment webFragment = createWebFragment();
				webFragment.setIdCardScanListener(this);
				// Posted so that it runs after layout, when buildFramingParams can read real
				// sizes. It is queued behind the updateFinderFrame post from initView, so the
				// frame has already been shifted.
				finderView.post(() -> loadScanFragment(webFragment));
			} else {
				ScanLog.logMessage("ZWAScanActivity, onCreate called but continuous is false or url is empty");
			}
		} else {
			ScanLog.logMessage("ZWAScanActivity, onCreate called but get data from intent error");
			finish();
		}
	}

	public final void initStatusBar() {
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	public final void initView() {
		// The guard prevents a second registration, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		ImageView imgFlashLight = findViewById(R.id.img_flash_light);
		imgFlashLight.setOnClickListener(v -> toggleFlashLight(imgFlashLight, v));
		findViewById(R.id.img_scan_close).setOnClickListener(v -> onBackPressed());
		finderView = findViewById(R.id.finderView);
		finderView.post(() -> updateFinderFrame());
	}

	/**
	 * If the configured class cannot be instantiated (no public no-arg constructor) or cannot be
	 * cast, a plain WebFragment is used instead.
	 */
	public final WebFragment createWebFragment() {
		WebFragment webFragment;
		try {
			webFragment = (WebFragment) WebProvider.getInstance().getFragmentClass().newInstance();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			webFragment = new WebFragment();
		}
		return webFragment;
	}

	private void loadScanFragment(WebFragment webFragment) {
		Bundle bundle = new Bundle();
		String params = buildFramingParams();
		// The separator depends on whether the url already has a query. For example, "page?a=1"
		// becomes "page?a=1&left=…", while "page" becomes "page?left=…".
		String loadUrl = url.contains("?") ? url + "&" + params : url + "?" + params;
		ScanLog.logMessage("ZWAScanActivity, onCreate called loadUrl=" + loadUrl);
		bundle.putString(KEY_URL, loadUrl);
		webFragment.setArguments(bundle);
		replaceFragment(getSupportFragmentManager(), R.id.fl_custom_scan, webFragment);
	}

	/**
	 * 将取景框向上偏移其高度的八分之一并刷新
	 */
	private void updateFinderFrame() {
		ZWACenterFinderView finderView = this.finderView;
		// Integer division truncates, so a height of 800 gives -100 and a height of 805 also gives
		// -100.
		finderView.x = -(finderView.getHeight() / 8);
		this.finderView.refreshFrame();
	}

	/** 以比例形式拼接取景框到各边的距离参数 */
	public final String buildFramingParams() {
		// Each margin is divided by the view's size along its axis. For example, with width 1000
		// and a frame from 200 to 800, both left and right are 0.2. This only yields usable
		// fractions after layout, which the post in onCreate ensures.
		int width = finderView.getWidth();
		int height = finderView.getHeight();
		Rect frame = finderView.getFramingRect();
		float scaleLeft = ((float) frame.left + 0F) / width;
		float scaleRight = ((float) (width - frame.right) + 0F) / width;
		float scaleTop = ((float) frame.top + 0F) / height;
		float scaleBottom = ((float) (height - frame.bottom) + 0F) / height;
		return "left=" + scaleLeft + "&top=" + scaleTop + "&right=" + scaleRight + "&bottom=" + scaleBottom;
	}

	public final void replaceFragment(FragmentManager fragmentManager, int containerViewId, Fragment fragment) {
		try {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Any visible fragment already in the container is hidden rather than removed, and the
			// new one is added on top. commitAllowingStateLoss avoids an IllegalStateException if
			// the posted call runs after state was saved.
			Fragment temp = fragmentManager.findFragmentById(containerViewId);
			if (temp != null && temp.isVisible()) {
				transaction.hide(temp);
			}
			transaction.add(containerViewId, fragment);
			transaction.show(fragment);
			transaction.commitAllowingStateLoss();
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
	}

	public final void initRemoteView(Bundle bundle) {
		// 构建
		remoteView = new RemoteView.Builder().setContext(this).enableReturnBitmap().setContinuouslyScan(true).setFormat(HmsScan.ALL_SCAN_TYPE).build();
		// 加载在onCreate里
		remoteView.onCreate(bundle);
		// 设置扫描结果回调
		remoteView.setOnResultCallback(result -> onScanResult(result));
		// FrameLayout 扫描预览布局
		FrameLayout frameLayout = findViewById(R.id.fl_scan);
		// 添加 SDK 提供的扫描预览视图
		frameLayout.addView(remoteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	private void onScanResult(HmsScan[] obj) {
		// Only the first detected code is used, and results with an empty value are ignored.
		if (obj != null && obj.length > 0 && obj[0] != null && !TextUtils.isEmpty(obj[0].getOriginalValue())) {
			String url = obj[0].getOriginalValue();
			Bitmap bitmap = obj[0].getOriginalBitmap();
			String path = null;
			if (bitmap != null) {
				try {
					// 识别到图片，保存在内部存储中~
					path = BitmapSaver.saveBitmap(bitmap, new File(getFilesDir(), "zmas" + File.separator + "webapp" + File.separator + "image").getAbsolutePath(), "ScanQrCode.png");
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				} finally {
					bitmap.recycle();
				}
			}
			if (continuous) {
				dispatchContinuousScanResult(url, path);
				remoteView.pauseContinuouslyScan();
				remoteView.resumeContinuouslyScan();
			} else {
				finishWithResult(url, path);
			}
		}
	}

	/**
	 * The activity closes on the first accepted result and reports it through the two
	 * KEY_SCAN_RESULT extras.
	 */
	public final void finishWithResult(String url, String bitmapPath) {
		Intent intent = new Intent();
		intent.putExtra(KEY_SCAN_RESULT, url);
		intent.putExtra(KEY_SCAN_RESULT_PATH, bitmapPath);
		setResult(RESULT_CODE, intent);
		finish();
	}

	public final void dispatchContinuousScanResult(String result, String bitmapPath) {
		if (!scanEnabled) {
			ScanLog.logMessage("ZWAScanActivity, dispatchContinuousScanResult called but not execute startScanCode");
			return;
		}
		long cur = System.currentTimeMillis();
		// Example: with interval 2 the window is 2000 ms, so a result at 5000 ms after one at 3500
		// ms is dropped. The comparison is strict, so a gap of exactly 2000 ms is dropped as well.
		// runOnUiThread makes the JS call run on the main thread whichever thread delivered the
		// callback.
		long elapse = this.interval * 1000L;
		// 按间隔时间节流回传结果
		if (cur - lastResultTime > elapse) {
			lastResultTime = cur;
			runOnUiThread(() -> sendScanCodeToJs(result, bitmapPath));
		}
	}

	private void sendScanCodeToJs(String result, String bitmapPath) {
		ScanLog.logMessage("ZWAScanActivity, dispatchContinuousScanResult called result=" + result);
		WebResponseBean<ScanCodeBean> wrap = WebResponseBean.createSuccess(new ScanCodeBean(result, bitmapPath));
		webView.callJsHandler(JS_SCAN_CODE, wrap, null);
	}

	/** 开关闪光灯 */
	private void toggleFlashLight(ImageView imgFlashLight, View textFlashLight) {
		if (remoteView != null) {
			// The status is read before switching, so the icon shows the new state: a light that
			// was on is turned off and gets the closed icon.
			if (remoteView.getLightStatus()) {
				remoteView.switchLight();
				imgFlashLight.setImageResource(R.drawable.zwa_ic_scan_flash_light_close);
			} else {
				remoteView.switchLight();
				imgFlashLight.setImageResource(R.drawable.zwa_ic_scan_flash_light_open);
			}
		}
	}

	/** 前端返回 canCancel 为 false 时不退出页面，解析失败时照常退出 */
	private void handleCancelScanCode(String data) {
		try {
			// A missing canCancel counts as true. super.onBackPressed bypasses this class's
			// override, which would otherwise ask the page again.
			if (new JSONObject(data).optBoolean("canCancel", true)) {
				super.onBackPressed();
			} else {
				ScanLog.logMessage("ZWAScanActivity, onBackPressed called but cannot cancel");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			super.onBackPressed();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (remoteView != null) {
			remoteView.onStart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (remoteView != null) {
			remoteView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (remoteView != null) {
			remoteView.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (remoteView != null) {
			remoteView.onStop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView, so a destroyed activity no longer receives
		// ScanCodeEvent.
		EventBus.getDefault().unregister(this);
		if (remoteView != null) {
			remoteView.onDestroy();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The same keys as the launch intent are used, so onCreate reads this bundle exactly as it
		// reads the extras.
		outState.putBoolean(KEY_CONTINUOUS, continuous);
		outState.putString(KEY_URL, url);
		outState.putLong(KEY_INTERVAL, interval);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainEvent(ScanCodeEvent event) {
		// Type 0 enables result delivery, type 1 disables it, type 2 closes the scanner, and any
		// other type is ignored.
		switch (event.type) {
			case 0: {
				scanEnabled = true;
				break;
			}
			case 1: {
				scanEnabled = false;
				break;
			}
			case 2: {
				finish();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// webView is set only after the fragment reports its creation. Until then, and in single
		// mode, back closes the activity directly.
		if (continuous && webView != null) {
			ScanLog.logMessage("ZWAScanActivity, onBackPressed called and call cancelScanCode");
			webView.callJsHandler(JS_CANCEL_SCAN_CODE, "", data -> handleCancelScanCode(data));
		} else {
			super.onBackPressed();
		}
	}

}
