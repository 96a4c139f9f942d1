package com.lorreno.opensdk;

	/**
	 * 此接口由APP提供
	 */
public interface LCOpenSDK_NetsdkLogin {
	/**
	* 该接口是同步接口
	* @param deviceID 目标设备ID
	* @param json 私有协议
	* @return private json
	*/
	public abstract String netSDKLoginSyn(int deviceID, String json);

	/**
	 * Async counterpart of netSDKLoginSyn; setNetSDKLogin wraps implementations in
	 * NetsdkLoginAdapt.
	 */
	public abstract int netSDKLoginAsyn(int deviceID, String json);
}
