/*
 * Keeps client settings for the whole process in static fields: app credentials, version strings,
 * the URI prefix, proxy and CA options, and device facts gathered by init(). init() finds the
 * application Context through reflection and reads the Wi-Fi MAC address, device model and OS
 * release. It also builds a safe code from the package name and the SHA-1 of the first signing
 * certificate. Each setter overwrites its values without checks.
 */
package com.lorreno.opensdk.api.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;

public abstract class ClientEnvironment {
	private static String apiVersion = "";
	private static String appId = "";
	private static String appSecret = "";
	
	private static String sdkVersion="";
	private static String proVersion = "";
	private static String clientMac = "";
	private static String clientType = "0";
	private static String clientVersion = "";
	private static String clientSafeCode = "";
	
	/**
	 * Default prefix; setPrefixUri replaces it.
	 */
	private static String prefixUri = "/openapi/";
	
	private static Context context;
	
	private static String proxyHost;
	private static Integer proxyPort;
	private static String proxyUser;
	private static String proxyPassword;
	
	/**
	 * Defaults to 1 with an empty path; setCaInfo sets both together.
	 */
	private static int iSwitch = 1;
	private static String sCaPath = "";
	
	public static String getApiVersion() {
		return apiVersion;
	}
	

	public static String getAppId() {
		return appId;
	}

	public static String getAppSecret() {
		return appSecret;
	}

	public static String getCaPath() {
		return sCaPath;
	}

	public static int getCaSwitch() {
		return iSwitch;
	}

	public static String getClientMac() {
		return clientMac;
	}

	public static String getClientSafeCode() {
		return clientSafeCode;
	}
	
	public static String getClientType() {
		return clientType;
	}

	public static String getClientVersion() {
		return clientVersion;
	}

	/**
	 * Null until init() has found the application Context.
	 */
	public static Context getContext() {
		return context;
	}

	public static String getPrefixUri() {
		return prefixUri;
	}
	
	public static String getProxyPassword() {
		return proxyPassword;
	}

	public static Integer getProxyPort() {
		return proxyPort;
	}
	
	public static String getProxyUser() {
		return proxyUser;
	}
	
	public static String getSdkVersion() {
		return sdkVersion;
	}
	
    public static String getSysVersion() {
        return proVersion;
    }

	public static String getproxyHost() {
		return proxyHost;
	}
	
	public static void init() {
		try {
			// ActivityThread.currentApplication() is a hidden framework method, so it is reached
			// by reflection. Any failure here jumps to the outer catch and leaves clientMac and
			// clientVersion as they were.
			Class<?> activityThread = Class.forName("android.app.ActivityThread");
			Method method = activityThread.getMethod("currentApplication");
			context = (Context) method.invoke(null, (Object[]) null);
			
			// A failed Wi-Fi lookup or a null address becomes the placeholder below, so clientMac
			// is never null once the context is found.
			try {
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wm.getConnectionInfo();
				clientMac = wifiInfo.getMacAddress();
			} catch (Exception e) {
				e.printStackTrace();
				clientMac = null;
			}
            if (clientMac == null) {
                clientMac = "ff:ff:ff:ff:ff:ff";
            }
			
			// Model and release joined by a dash; for example, model X on release 11 gives "X-11".
			clientVersion = Build.MODEL + "-" + Build.VERSION.RELEASE;			
			clientSafeCode = context.getPackageName();
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(clientSafeCode, PackageManager.GET_SIGNATURES);
			Signature[] signatures = pInfo.signatures;
			
			MessageDigest md = MessageDigest.getInstance("SHA1");
			// Only the first signature is hashed; SHA-1 gives 20 bytes.
			byte[] publicKey = md.digest(signatures[0].toByteArray());
			
			char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
            StringBuilder hexString = new StringBuilder(2 * publicKey.length);
            // Each byte becomes two uppercase hex digits. Masking before shifting avoids sign
            // extension, so byte -1 (0xFF) maps to "FF" instead of a negative index.
            for (int j = 0; j < publicKey.length; j++) {
                hexString.append(HEX_DIGITS[(publicKey[j] & 0xf0) >> 4]).append(HEX_DIGITS[publicKey[j] & 0x0f]);
            }
            // The package name followed by 40 hex characters, then URL-encoded as UTF-8.
            clientSafeCode += hexString;
            clientSafeCode = URLEncoder.encode(clientSafeCode, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including the context lookup, leaves clientSafeCode empty.
			clientSafeCode = "";
		}
	}
	
	public static void setCaInfo(int iSwitch, String sCaPath) {
		ClientEnvironment.iSwitch = iSwitch;
		ClientEnvironment.sCaPath = sCaPath;
	}

	/**
	 * Overrides the value built by init().
	 */
	public static void setClientSafeCode(String clientSafeCode) {
		ClientEnvironment.clientSafeCode = clientSafeCode;
	}

	/**
	 * proVersion is read back through getSysVersion.
	 */
	public static void setLCVersion(String apiVersion, String sdkVersion, String proVersion) {
		ClientEnvironment.apiVersion = apiVersion;
		ClientEnvironment.sdkVersion=sdkVersion;
		ClientEnvironment.proVersion=proVersion;
	}

	public static void setPrefixUri(String prefixUri) {
		ClientEnvironment.prefixUri = prefixUri;
	}

	/**
	 * Sets all four proxy values at once; the port is a boxed Integer, so it may be null.
	 */
	public static void setProxy(String host, Integer port, String proxyUser, String proxyPassword) {
		ClientEnvironment.proxyHost = host;
		ClientEnvironment.proxyPort = port;
		ClientEnvironment.proxyUser = proxyUser;
		ClientEnvironment.proxyPassword = proxyPassword;
	}

	public static void setProxyPassword(String proxyPassword) {
		ClientEnvironment.proxyPassword = proxyPassword;
	}

	public static void setProxyPort(Integer proxyPort) {
		ClientEnvironment.proxyPort = proxyPort;
	}

	public static void setProxyUser(String proxyUser) {
		ClientEnvironment.proxyUser = proxyUser;
	}

	/**
	 * 
	 * @param appId 开发者账号
	 * @param appSecret 开发者密码
	 */
	public static void setSystem(String appId, String appSecret) {
		ClientEnvironment.appId = appId;
		ClientEnvironment.appSecret = appSecret;
	}

	public static void setproxyHost(String proxyHost) {
		ClientEnvironment.proxyHost = proxyHost;
	}
}
