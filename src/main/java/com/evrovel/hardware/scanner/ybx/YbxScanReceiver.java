package com.evrovel.hardware.scanner.ybx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evrovel.hardware.scanner.ScannerConfig;

class YbxScanReceiver extends BroadcastReceiver {
	
	final YBXScanner owner;
	
	public YbxScanReceiver(YBXScanner owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the flag resets here; cycle scanning stops further down, and only after a non-empty
		// barcode.
		owner.setScanning( false);
		byte[] barocode = intent.getByteArrayExtra("barcode");
		int barocodelen = intent.getIntExtra("length", 0);

		if (barocode == null || barocodelen < 0 || barocodelen > barocode.length) {
			return;
		}
		owner.setBarcode( new String(barocode, 0, barocodelen));

		/*
		 * 把获取的条码通过回调函数返回
		 */
		if (owner.getBarcode() != null && owner.getBarcode().length() > 0) {
			if (owner.getScanner() != null) {
				owner.getScanner().stopCycleScan();
			}
			if (owner.getListener() != null) {
				owner.getListener().getScanData(owner.getBarcode());
			}
			
			// The restart is posted to the main thread autoScanWaitTime later, so this receiver does
			// not block it while waiting; it runs if the scanner is set and no stop cleared isCycling.
			if (ScannerConfig.isAutoScan) { //当设置自动扫描时
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
					    if (owner.getScanner() != null && owner.isCycling()) {
					    	owner.getScanner().startCycleScan();
					    }
					}
				}, ScannerConfig.autoScanWaitTime);
				
			}
		}
		
		
		
	}

}
