/*
 * Holds the parameters of a record-query request as plain mutable fields: five header strings plus
 * a nested DataBean carrying the query criteria. Callers fill it with the six-argument
 * constructor, or with the no-argument constructor followed by setters. The public fields can also
 * be written directly, and every route changes the same state without validation.
 * getUrlEncodedParam and toString then render the current values as text, with DataBean supplying
 * its own braced form. The DataBean passed in is stored by reference, so it stays shared with the
 * caller.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class SSRecordQueryRecordsParam {
	public  String clientType;
	public  String clientMac;
	public  String clientPushId;
	public  String project;
	public  String method;
	/**
	 * Query criteria; may be null, in which case both text renderings print it as null through
	 * StringBuilder.append.
	 */
	public  DataBean data;

	public SSRecordQueryRecordsParam(){

	}

	/**
	 * Assigns every argument unchanged, nulls included; nothing is checked or trimmed.
	 */
	public SSRecordQueryRecordsParam(String clientType, String clientMac, String clientPushId,
			String project, String method, DataBean data) {
		super();
		this.clientType = clientType;
		this.clientMac = clientMac;
		this.clientPushId = clientPushId;
		this.project = project;
		this.method = method;
		this.data = data;
	}
	public String getClientMac() {
		return clientMac;
	}

	public String getClientPushId() {
		return clientPushId;
	}

	public String getClientType() {
		return clientType;
	}

	public DataBean getData() {
		return data;
	}

	public String getMethod() {
		return method;
	}

	public String getProject() {
		return project;
	}

	/**
	 * Builds one key=value line per field in a fixed order, and every line ends with a newline,
	 * the last one too. Values are appended as they are, with no percent-encoding or escaping, so
	 * a value containing '=' or a newline is emitted unchanged. data is rendered through
	 * DataBean.toString. For example, with clientType "app" and every other field null, the result
	 * begins "clientType=app\nclientMac=null\n" and ends "data=null\n".
	 */
	public String getUrlEncodedParam() {
		StringBuilder targetBuilder = new StringBuilder();
		targetBuilder.append("clientType=").append(clientType).append("\n");
		targetBuilder.append("clientMac=").append(clientMac).append("\n");
		targetBuilder.append("clientPushId=").append(clientPushId).append("\n");
		targetBuilder.append("project=").append(project).append("\n");
		targetBuilder.append("method=").append(method).append("\n");
		targetBuilder.append("data=").append(data).append("\n");
		return targetBuilder.toString();
	}

	public void setClientMac(String clientMac) {
		this.clientMac = clientMac;
	}

	public void setClientPushId(String clientPushId) {
		this.clientPushId = clientPushId;
	}
	
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setData(DataBean data) {
		this.data = data;
	}
	public void setMethod(String method) {
		this.method = method;
	}

	public void setProject(String project) {
		this.project = project;
	}
	
	/**
	 * Header fields that are null print as null, and data goes through append, so a null data
	 * also prints as null.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("{").append("clientType:").append(clientType).append(",clientMac:")
						  		  .append(clientMac).append(",clientPushId:").append(clientPushId).append(",project:")
						  		  .append(project).append(",method:").append(method).append(",data:").append(data)
						  		  .append("}").toString();
	}

	/**
	 * Query criteria carried inside the request. Every field is kept as a String, the times and
	 * indices included, so no format or range is checked here and the text passes through exactly
	 * as set.
	 */
	public static class DataBean {
		public  String optional;
		public  String channelId;
		public  String startTime;
		public  String endTime;
		public  String recordSource;
		public  String recordType;
		public  String cardNo;
		public  String diskPath;
		public  String streamType;
		public  String startIndex;
		public  String endIndex;

		public DataBean(){

		}

		/**
		 * Eleven positional String arguments in field declaration order. Because they all share
		 * one type, a swapped pair still compiles and is stored under the wrong field.
		 */
		public DataBean(String optional, String channelId, String startTime,
				String endTime, String recordSource, String recordType,
				String cardNo, String diskPath, String streamType,
				String startIndex, String endIndex) {
			super();
			this.optional = optional;
			this.channelId = channelId;
			this.startTime = startTime;
			this.endTime = endTime;
			this.recordSource = recordSource;
			this.recordType = recordType;
			this.cardNo = cardNo;
			this.diskPath = diskPath;
			this.streamType = streamType;
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}
		public String getCardNo() {
			return cardNo;
		}
		public String getChannelId() {
			return channelId;
		}
		public String getDiskPath() {
			return diskPath;
		}
		public String getEndIndex() {
			return endIndex;
		}
		public String getEndTime() {
			return endTime;
		}
		public String getOptional() {
			return optional;
		}
		public String getRecordSource() {
			return recordSource;
		}
		public String getRecordType() {
			return recordType;
		}
		public String getStartIndex() {
			return startIndex;
		}
		public String getStartTime() {
			return startTime;
		}
		public String getStreamType() {
			return streamType;
		}
		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}
		public void setChannelId(String channelId) {
			this.channelId = channelId;
		}
		public void setDiskPath(String diskPath) {
			this.diskPath = diskPath;
		}
		public void setEndIndex(String endIndex) {
			this.endIndex = endIndex;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public void setOptional(String optional) {
			this.optional = optional;
		}
		public void setRecordSource(String recordSource) {
			this.recordSource = recordSource;
		}
		public void setRecordType(String recordType) {
			this.recordType = recordType;
		}
		public void setStartIndex(String startIndex) {
			this.startIndex = startIndex;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public void setStreamType(String streamType) {
			this.streamType = streamType;
		}
		
		/**
		 * Renders the fields in declaration order as {optional:...,channelId:...,...}, with nulls
		 * shown as null. Values are not quoted, so a value containing a comma or colon looks the
		 * same as a separator.
		 */
		@Override
		public String toString() {
			return new StringBuilder().append("{").append("optional:").append(optional).append(",channelId:")
					  .append(channelId).append(",startTime:").append(startTime).append(",endTime:")
					  .append(endTime).append(",recordSource:").append(recordSource).append(",recordType:")
					  .append(recordType).append(",cardNo:").append(cardNo).append(",diskPath:")
					  .append(diskPath).append(",streamType:").append(streamType).append(",startIndex:")
					  .append(startIndex).append(",endIndex:").append(endIndex).append("}").toString();
		}
	}
}
