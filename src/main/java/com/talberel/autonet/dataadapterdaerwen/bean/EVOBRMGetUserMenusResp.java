/*
 * Holds the reply to a user menu request: a boolean success flag, code, errMsg and a nested
 * DataBean whose value list holds strings. toString nests the DataBean text, which formats that
 * list through its own listToString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

/**
 * @description 获取用户菜单集合返回值
 */
public class EVOBRMGetUserMenusResp {
	/**
	 * Unlike the other replies here, success is a primitive boolean, so it defaults to false and
	 * can never be null.
	 */
	public boolean success;
	public String code;
	public String errMsg;
	public DataBean data;

	public EVOBRMGetUserMenusResp() {
		super();
	}

	public EVOBRMGetUserMenusResp(boolean success, String code, String errMsg,
			DataBean data) {
		super();
		this.success = success;
		this.code = code;
		this.errMsg = errMsg;
		this.data = data;
	}

	public String getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public boolean getSuccess() {
		return success;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		// data must be non-null here because its toString is called directly.
		return "{success:" + success + ",code:" + code + ",errMsg:" + errMsg
				+ ",data:" + data.toString() + "}";
	}

	public static class DataBean {
		public List<String> value;

		public DataBean() {
			super();
		}

		public DataBean(List value) {
			super();
			this.value = value;
		}

		public List<String> getValue() {
			return value;
		}

		/**
		 * Null or empty gives [], and otherwise elements are joined as [a,b] with the trailing
		 * comma removed. Null elements are not allowed, since toString is called on each one.
		 */
		public String listToString(List list) {
			if (list != null && list.size() != 0) {
				StringBuffer sb = new StringBuffer();
				sb.append("[");
				for (final Object obj : list) {
					sb.append(obj.toString());
					sb.append(",");
				}
				// drop the trailing separator
				sb.delete(sb.length() - ",".length(), sb.length());
				sb.append("]");
				return sb.toString();
			}
			return "[]";
		}

		public void setValue(List value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return "{value:" + listToString(value) + "}";
		}
	}
}
