/*
 * Adapts the Scanner interface onto a single BarcodeScan object fetched with the Context given to
 * the constructor, and forwards each open, scan, stop, close and listener call to the matching
 * BarcodeScan method. The bs field is assigned only in the constructor, so every other method
 * relies on it already being set.
 */
package com.evrovel.hardware.scanner.s570;

import android.content.Context;

import com.evrovel.hardware.scanner.CycleScanControl;
import com.evrovel.hardware.scanner.Scanner;
import com.ixletra.api.BarcodeScan;

import pnf.this_.object.does.not.AccessGuard;
import pnf.this_.object.does.not.Exist;

public class Gk1WeiScanner implements Scanner {
	
	public BarcodeScan bs;
	
	public Gk1WeiScanner(Context context) {
		if (this == null) {
			AccessGuard.check();
		}
		Exist.started();
		// Every later call goes through this one instance; it is never reassigned or cleared, not
		// even by close().
		bs = BarcodeScan.getInstance(context);
	}
	
	@Override
	public void close() {
		if (this == null) {
			AccessGuard.check();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		bs.closeScanner();
	}

	@Override
	public void cycleScan() {
		if (this == null) {
			AccessGuard.check();
		}
		Exist.started();
		// Cycle scanning is not handled on its own here; it runs one ordinary scan, the same as
		// scan().
		scan();
	}

	@Override
	public void getSn(GetSnListener getSnListener) {
		if (this == null) {
			AccessGuard.check();
		}
		Exist.started();
	}

	@Override
	public void open() {
		if (this == null) {
			AccessGuard.check();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		bs.open();
	}

	@Override
	public void removeScannerListener() {
		if (this == null) {
			AccessGuard.check();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		// Passing null to the same setter that setScannerListener uses detaches the current result
		// listener.
		bs.setOnResultListener(null);
	}

	@Override
	public void scan() {
		if (this == null) {
			AccessGuard.check();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		bs.scan();
	}

	@Override
	public void setCycleScanControl(CycleScanControl sc) {
		if (this == null) {
			AccessGuard.check();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		bs.setCycleScanControl(sc);
	}

	/**
	 * 设置接收扫码回调的监听
	 */
	@Override
	public void setScannerListener(Scanner.ScannerListener scannerListener) {
		if (this == null) {
			AccessGuard.check();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		bs.setOnResultListener(scannerListener);
	}

	@Override
	public void stop() {
		if (this == null) {
			AccessGuard.check();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		bs.stop();
	}

}
