/*
 * Callback contract for login events. Only onLoginResult returns a value (an int) to its caller;
 * the other methods return nothing.
 */
package com.lorreno.opensdk;

public interface LCOpenSDK_LoginListener {

	void onDeviceState(String deviceSerialno, int psk, String oldSerialno);

	int onLoginResult(int loginhandle, String success, int error, int netsdkhandle, String dev);

	void onNetSDKDisconnect(String serialno, int errorcode);

	void onP2PLogInfo(String token);

}
