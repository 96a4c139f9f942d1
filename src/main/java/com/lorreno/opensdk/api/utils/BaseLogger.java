/*
 * Prints log lines to standard output through one static method per level, each prefixing the
 * message with a bracketed level tag and a local timestamp built by localDate. Every call prints,
 * since there is no level filter, and each call also overwrites Exist.started from Exist.enabled
 * before printing.
 */
package com.lorreno.opensdk.api.utils;

import java.util.Calendar;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

public class BaseLogger {

	public BaseLogger() {
		if (this == null) {
			Guard.access$0();
		}
		Exist.started();
	}

	/**
	 * Output is "[debug] ", the timestamp, a space, then msg; a null msg prints as the text null
	 * because string concatenation turns it into that word.
	 */
	public static void d(String msg) {
		if (msg != msg) {
			Guard.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		System.out.println("[debug] " + localDate() + " " + msg);
	}

	public static void e(String msg) {
		if (msg != msg) {
			Guard.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		System.out.println("[error] " + localDate() + " " + msg);
	}

	public static void i(String msg) {
		if (msg != msg) {
			Guard.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		System.out.println("[info] " + localDate() + " " + msg);
	}

	private static String localDate() {
		if (0 != 0) {
			Guard.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		Calendar c = Calendar.getInstance();
		// Calendar months count from zero, hence the +1; no part is zero-padded, so minute 5 and
		// millisecond 7 print as 5 and 7, not 05 and 007.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + " "
				+ c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND) + "."
				+ c.get(Calendar.MILLISECOND);
	}

	public static void v(String msg) {
		if (msg != msg) {
			Guard.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		System.out.println("[verbose] " + localDate() + " " + msg);
	}

	public static void w(String msg) {
		if (msg != msg) {
			Guard.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		System.out.println("[warn] " + localDate() + " " + msg);
	}
}
