package com.evrovel.hardware.scanner.ur;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evrovel.hardware.scanner.ScannerConfig;

/**
 * Holds the owner only to read and update its barcode, scanning flag, listener and scanner from
 * each broadcast.
 */
class Ur1WeiScanReceiver extends BroadcastReceiver {
	
	final Ur1WeiScannerUtil owner;
	
	public Ur1WeiScanReceiver(Ur1WeiScannerUtil owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Cycle scanning stops and the scanning flag clears before any check, so even a rejected
		// broadcast leaves the scanner idle.
		owner.getScanner().stopCycleScan();
		owner.setScanning( false);
		intent.getByteArrayExtra("barocode");
		byte[] barocode = intent.getByteArrayExtra("barcode");
		int barocodelen = intent.getIntExtra("length", 0);

		// Keeps the offset and length inside the array so the String constructor cannot throw; a
		// length of 0 yields an empty barcode.
		if (barocode == null || barocodelen < 0 || barocodelen > barocode.length) {
			return;
		}
		owner.setBarcode( new String(barocode, 0, barocodelen));

		/*
		 * 把获取的条码通过回调函数返回
		 */
		if (owner.getListener() != null) {
			owner.getListener().getScanData(owner.getBarcode());
		}
		//当支持连扫时才继续扫描下一个
		// The restart is posted to the main thread autoScanWaitTime later, so this receiver does not
		// block it while waiting; a stop in the meantime clears isCycling and cancels the restart.
		if (ScannerConfig.isAutoScan && owner.isCycling()) {
		    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
		        @Override
		        public void run() {
		            if (owner.isCycling()) {
		                owner.getScanner().startCycleScan(); //自动连续扫
		            }
		        }
		    }, ScannerConfig.autoScanWaitTime);
		}
	}

}
