/*
 * Holds the two values sent with a heartbeat, magicId and clientType, and renders them either as
 * text lines or as a brace-wrapped string.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

/**
 * @description 心跳保持参数
 */
public class EVOBRMHeartbeatParam {
	public String magicId;
	public int clientType;

	public EVOBRMHeartbeatParam() {
		super();
	}

	public EVOBRMHeartbeatParam(String magicId, int clientType) {
		super();
		this.magicId = magicId;
		this.clientType = clientType;
	}

	public int getClientType() {
		return clientType;
	}

	public String getMagicId() {
		return magicId;
	}

	/**
	 * Emits newline-ended name=value lines with no percent-encoding, so magicId m1 with clientType
	 * 1 gives magicId=m1, a newline, clientType=1 and a final newline.
	 */
	public String getUrlEncodedParam() {
		return "magicId=" + magicId + "\n" + "clientType=" + clientType + "\n";
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public void setMagicId(String magicId) {
		this.magicId = magicId;
	}

	@Override
	public String toString() {
		return "{magicId:" + magicId + ",clientType:" + clientType + "}";
	}
}
