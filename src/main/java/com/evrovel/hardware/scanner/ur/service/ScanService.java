/*
 * Runs scanning as a started Android service: each decoded barcode is wrapped with the configured
 * prefix and suffix and broadcast, and when continuous scanning is enabled a delayed handler
 * message restarts decoding after the configured interval. The ScanModuleEx singleton is obtained
 * and resumed in onCreate, then stopped and paused in onDestroy. The Handler shares one message
 * code between onScanSuccess, which schedules the restart, and onStartCommand and onDestroy, which
 * cancel it.
 */
package com.evrovel.hardware.scanner.ur.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;

import com.evrovel.hardware.scanner.ur.module.ScanModuleEx;
import com.evrovel.hardware.scanner.ur.tool.SettingHelper;

public class ScanService extends Service implements ScanModuleEx.Callback,
		Handler.Callback {
	/**
	 * Message code for the delayed decode restart; every post and removal on the handler uses this
	 * value.
	 */
	private final int What_Scanning = 145;
	private ScanModuleEx scanModule;
	private Vibrator vibrator;
	private int SoundIndex_Scan;
	private Handler handler;

	public static void launch(Context ctx) {
		Intent intent = new Intent(ctx, ScanService.class);
		ctx.startService(intent);
	}

	public static void stop(Context ctx) {
		Intent intent = new Intent(ctx, ScanService.class);
		ctx.stopService(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Stopping before starting resets any decode still in progress, so the restart always
		// begins a fresh decode.
		if (msg.what == What_Scanning) {
			scanModule.stopDecode();
			scanModule.startDecode();
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		scanModule = ScanModuleEx.getInstance();
		handler = new Handler(this);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Hands this service, which implements ScanModuleEx.Callback, to the module.
		scanModule.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Pending restarts are removed before the handler is dropped, so none fires after the
		// module is paused.
		handler.removeMessages(What_Scanning);
		handler = null;
		scanModule.stopDecode();
		scanModule.onPause();
		super.onDestroy();
	}

	@Override
	public boolean onScan(byte pAimId, String pData) {
		// The scan result goes out as a broadcast, with the prefix and suffix read from settings
		// on every scan, so changed settings apply to the next barcode.
		Intent intent = new Intent("com.android.receive_scan_action");
		String prefix = SettingHelper.getScanPrefix(this);
		String suffix = SettingHelper.getScanSuffix(this);
		intent.putExtra("data", prefix + pData + suffix);
		sendBroadcast(intent);
		return true;
	}

	@Override
	public void onScanFailure() {
	}

	@Override
	public void onScanSuccess() {
		if (SettingHelper.isScanContinue(this)) {
			// Removing first keeps at most one restart pending; with an interval of 500 the next
			// decode starts 600 ms later.
			handler.removeMessages(What_Scanning);
			handler.sendEmptyMessageDelayed(What_Scanning,
					SettingHelper.getScanInterval(this) + 100L);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each launch call stops decoding and cancels any pending restart, so starting the service
		// again halts continuous scanning.
		ScanModuleEx.getInstance().stopDecode();
		handler.removeMessages(What_Scanning);
		return super.onStartCommand(intent, flags, startId);
	}
}
