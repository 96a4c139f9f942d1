/*
 * Holds a version-query response: a success flag, a code, an error message and a DataBean carrying
 * the protocol version, software version and platform strings. It has the same envelope shape as
 * the record-query response. It is filled by constructors, setters or public fields without
 * validation, and its toString nests the DataBean rendering inside the outer braces.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class VSLVersionGetVersionResp {
	public boolean success;
	public String code;
	public String errMsg;
	public DataBean data;

	public VSLVersionGetVersionResp(){

	}

	public VSLVersionGetVersionResp(boolean success, String code, String errMsg, DataBean data) {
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
	
	/**
	 * data must be set first. It is dereferenced with data.toString(), so a response from the
	 * no-argument constructor throws NullPointerException here until setData is called.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("{").append("success:").append(success).append(",code:")
						  		  .append(code).append(",errMsg:").append(errMsg).append(",data:")
						  		  .append(data.toString()).append("}").toString();
	}
	
	/**
	 * Version strings are stored as received; nothing here parses or compares them.
	 */
	public static class DataBean {
		public  String protocolVersion;
		public  String softwareVersion;
		public  String platform;

		public DataBean() {

		}
		/**
		 * Arguments follow field order, and all three are Strings, so a swapped pair still
		 * compiles.
		 */
		public DataBean(String protocolVersion, String softwareVersion, String platform) {
			super();
			this.protocolVersion = protocolVersion;
			this.softwareVersion = softwareVersion;
			this.platform = platform;
		}
		public String getPlatform() {
			return platform;
		}
		public String getProtocolVersion() {
			return protocolVersion;
		}
		public String getSoftwareVersion() {
			return softwareVersion;
		}
		public void setPlatform(String platform) {
			this.platform = platform;
		}
		public void setProtocolVersion(String protocolVersion) {
			this.protocolVersion = protocolVersion;
		}
		public void setSoftwareVersion(String softwareVersion) {
			this.softwareVersion = softwareVersion;
		}
		
		/**
		 * Prints {protocolVersion:...,softwareVersion:...,platform:...}; null fields show as null.
		 */
		@Override
		public String toString() {
			return new StringBuilder().append("{").append("protocolVersion:").append(protocolVersion).append(",softwareVersion:")
					  .append(softwareVersion).append(",platform:").append(platform).append("}").toString();
		}
	}
}
