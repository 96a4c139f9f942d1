/*
 * Holds the heartbeat reply, which carries only the status fields success, code and errMsg, all as
 * strings, and no data payload.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

/**
 * @description 心跳保持返回值
 */
public class EVOBRMHeartbeatResp {
	public String success;
	public String code;
	public String errMsg;

	public EVOBRMHeartbeatResp() {
		super();
	}

	public EVOBRMHeartbeatResp(String success, String code, String errMsg) {
		super();
		this.success = success;
		this.code = code;
		this.errMsg = errMsg;
	}

	public String getCode() {
		return code;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getSuccess() {
		return success;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	@Override
	public String toString() {
		// With no nested object to dereference, this cannot fail on a null field, and null values
		// print as null.
		return "{success:" + success + ",code:" + code + ",errMsg:" + errMsg
				+ "}";
	}
}
