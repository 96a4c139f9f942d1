/*
 * Controls device features by sending one broadcast intent per call, each with its own action and
 * extras, for scanning, continuous scanning, APN, ADB, home key, app install, network, status bar
 * and time. The class keeps no state beyond its constants, so the methods can be called in any
 * order. setAPN alone transforms its input, turning an APNVO into a JSON string through
 * APNVO2Json, which passes each field through jsonText.
 */
package com.evrovel.hardware.scanner.yto;

import android.content.Context;
import android.content.Intent;

public class YTODeviceControler {
	
	/**
	 * Values for the "extra" field of the SCAN_SWITCH broadcast; openOrCloseScanner takes the same
	 * values as its state.
	 */
	public final int LIAN_SAO_OPEN = 1;
	public final int LIAN_SAO_CLOSE = 0;
	public final String NET_TYPE_WIFI = "wifi";
	public final String NET_TYPE_MOBILE = "mobile";

	/**
	 * 通过apn对象生成json串，供后续使用
	 * @param apn
	 * @return apn参数的json格式
	 */
	private String APNVO2Json(APNVO apn) {
		// Each value is written inside quotes, so every field is a JSON string, numbers included;
		// a null getter result becomes the text null inside quotes, and the result ends with a
		// space after the closing brace.
		String result = "{"
				+ "\"apn\":\"" + jsonText(apn.getApn()) + "\","
				+ "\"authtype\":\"" + jsonText(apn.getAuthtype()) + "\","
				+ "\"current\":\""	+ jsonText(apn.getCurrent())	+ "\","
				+ "\"mcc\":\"" + jsonText(apn.getMcc()) + "\","
				+ "\"mmsc\":\"" + jsonText(apn.getMmsc())	+ "\","
				+ "\"mmsport\":\"" + jsonText(apn.getMmsport()) + "\","
				+ "\"mmsproxy\":\"" + jsonText(apn.getMmsproxy())	+ "\","
				+ "\"mnc\":\"" + jsonText(apn.getMnc()) + "\","
				+ "\"name\":\"" + jsonText(apn.getName())	+ "\","
				+ "\"numeric\":\"" + jsonText(apn.getNumeric()) + "\","
				+ "\"password\":\"" + jsonText(apn.getPassword()) + "\","
				+ "\"port\":\"" + jsonText(apn.getPort())	+ "\","
				+ "\"proxy\":\"" + jsonText(apn.getProxy()) + "\","
				+ "\"server\":\"" + jsonText(apn.getServer()) + "\","
				+ "\"type\":\"" + jsonText(apn.getType())	+ "\","
				+ "\"user\":\"" + jsonText(apn.getUser())	+"\"}" 
				+ " ";
		return result;
	}

	private static String jsonText(Object value) {
		// Backslashes are doubled before quotes are escaped; for a"b the result is a\"b, but the
		// reverse order would double the inserted backslash and give a\\"b.
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * 关闭扫描
	 * @param context
	 */
	public void closeScanner(Context context) {
		// Sends the same broadcast as openOrCloseScanner(context, 0).
		Intent sintent = new Intent();
		sintent.setAction("com.yto.action.SCAN_SWITCH");
		sintent.putExtra("extra", LIAN_SAO_CLOSE);
		context.sendBroadcast(sintent);
	}

	/**
	 * 开启连扫
	 * @param context
	 * @param internalTime 时间间隔
	 */
	public void continuousScan(Context context, int internalTime) {
		Intent sintent = new Intent();
		sintent.setAction("com.yto.action.CONTINUE_SCAN");
		// Uses the same "extra" key as SCAN_SWITCH, but under this action it carries the interval
		// between scans.
		sintent.putExtra("extra", internalTime);
		context.sendBroadcast(sintent);
	}

	/**
	 * 开启或关闭扫描  。 0 关闭 1 打开
	 * @param context
	 * @param state 状态。 0 关闭 1 打开
	 */
	public void openOrCloseScanner(Context context, int state) {
		Intent sintent = new Intent();
		sintent.setAction("com.yto.action.SCAN_SWITCH");
		sintent.putExtra("extra", state);
		context.sendBroadcast(sintent);
	}

	/**
	 * 开启扫描
	 * @param context
	 */
	public void openScanner(Context context) {
		Intent sintent = new Intent();
		sintent.setAction("com.yto.action.SCAN_SWITCH");
		sintent.putExtra("extra", LIAN_SAO_OPEN);
		context.sendBroadcast(sintent);
	}

	/**
	 * 启动一次性扫描
	 * @param context
	 */
	public void scan(Context context) {
		// Carries no extras; the action alone triggers one scan.
		Intent sintent = new Intent();
		sintent.setAction("com.yto.action.START_SCAN");
		context.sendBroadcast(sintent);
	}

	/**
	 * 设置APN
	 * @param context
	 * @param apn
	 */
	public void setAPN(Context context, APNVO apn) {
		Intent sintent = new Intent("com.yto.action.SET_APN");
		// The APN travels as one JSON string under "apn_data", not as separate extras.
		sintent.putExtra("apn_data", APNVO2Json(apn));
		context.sendBroadcast(sintent);
	}

	/**
	 * 开启与关闭ADB功能
	 * @param context
	 * @param enable
	 */
	public void setAdbPushEnable(Context context, boolean enable) {
		Intent sintent = new Intent("com.yto.action.SET_ADB");
		sintent.putExtra("enable", enable);
		context.sendBroadcast(sintent);
	}

	/**
	 * 开启关闭HOMEKEY
	 * @param context
	 * @param enable
	 */
	public void setHomeKeyEnable(Context context, boolean enable) {
		Intent sintent = new Intent("com.yto.action.HOMEKEY_SWITCH_STATE");
		sintent.putExtra("enable", enable);
		context.sendBroadcast(sintent);
	}

	/**
	 * 开启关闭安装应用
	 * @param context
	 * @param isEnabled
	 */
	public void setInstallApkEnable(Context context, boolean isEnabled) {
		Intent sintent = new Intent("com.yto.action.APP_INSTALL_ENABLE");
		sintent.putExtra("enable", isEnabled);
		context.sendBroadcast(sintent);
	}

	/**
	 * 设置网络
	 * @param context
	 * @param pType
	 * @param enable
	 */
	public void setNet(Context context, String pType, boolean enable) {
		Intent sintent = new Intent("com.yto.action.CHANGE_NETWORK_STATE");
		// pType and enable are sent as given, with no check on the type string.
		sintent.putExtra("type", pType);
		sintent.putExtra("enable", enable);
		context.sendBroadcast(sintent);
	}

	/**
	 * 设置系统栏
	 * @param context
	 * @param enable
	 */
	public void setStatusbarEnable(Context context,  boolean enable) {
		Intent sintent = new Intent("com.yto.action.STATUSBAR_SWITCH_STATE");
		sintent.putExtra("enable", enable);
		context.sendBroadcast(sintent);
	}
	
	/**
	 * 修改设备的时间
	 * @param context
	 * @param Time 毫秒
	 */
	public void setTime(Context context, long Time) {
		Intent sintent = new Intent("com.yto.action.SET_DATETIME");
		// Sent as a long in milliseconds under "datetime".
		sintent.putExtra("datetime", Time);
		context.sendBroadcast(sintent);		
	}
}
