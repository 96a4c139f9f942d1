/*
 * Static helpers for picture decryption, stream-save settings and log configuration, mostly
 * passing values straight to Logger, LoginManager or Decrypter. Loading the class runs
 * Loader.init() first.
 */
package com.lorreno.opensdk;

import android.os.Environment;

import com.lorreno.common.crypt.Decrypter;
import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.utils.MD5Utils;

import java.security.NoSuchAlgorithmException;

public class LCOpenSDK_Utils {
	private static final String TAG = "LCOpenSDK_Utils";
	private static boolean			saveStreamFlag			= false;
	/**
	 * Built once at class load from the external storage root plus "/data/".
	 */
	private static String			streamSaveDirectory	    = Environment.getExternalStorageDirectory()+"/data/";

	static{		
		Loader.init();
	}
	
	/**
	 * The key is the lowercase MD5 of strEncryptKey when that is non-null and non-empty, otherwise
	 * of strDeviceId. If MD5 is unavailable, the unhashed string is used. The Decrypter result is
	 * returned unchanged.
	 */
	public static int decryptPic(byte[] bySrcData, int iSrcDataLen, String strDeviceId, String strEncryptKey, byte[] byPlainData, int[] piPlainDataLen) {
		if (strEncryptKey != null && !strEncryptKey.equals("")) {
			strDeviceId = strEncryptKey;
		}
		try {
			strDeviceId = MD5Utils.getMD5(strDeviceId).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		Decrypter Decrypter = new Decrypter();
		Decrypter.init(0);
		return Decrypter.decrypt(bySrcData, iSrcDataLen, strDeviceId, byPlainData, piPlainDataLen);
	}

	public static boolean getSaveStreamFlag() {
		return saveStreamFlag;
	}

	public static String getStreamSaveDirectory() {
		// Returns an empty string whenever saving is switched off.
		return saveStreamFlag ? streamSaveDirectory : "";
	}

	public static void setMobileLogFile(String logPath, int fileCount, int logFileSize) {
		Logger.setLogFile(logPath, fileCount, logFileSize);
	}

	/**
	 * The same level is set on both LoginManager and Logger.
	 */
	public static void setMobileLogLevel(int mobileLogLevel, String gatewayUrl) {
		LoginManager.getInstance().setLogLevel(mobileLogLevel);
		Logger.setLogLevel(mobileLogLevel, gatewayUrl);
	}

	public static void setPlaysdkLogLevel(int mobileLogLevel) {
		Logger.setPlaysdkLogLevel(mobileLogLevel);
	}

	public static void setSaveStreamFlag(boolean saveStreamFlag) {
		LCOpenSDK_Utils.saveStreamFlag = saveStreamFlag;
	}

}
