/*
 * Holds a record-query response: a success flag, a code and an error message, plus a DataBean
 * wrapping the list of returned RecordsBean entries. Instances are filled through the
 * constructors, the setters or the public fields, and the class does no parsing of its own. The
 * three toString methods chain together. The outer one calls DataBean.toString, which renders each
 * record through listToString, so printing a response shows the whole tree in braces and brackets.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

public class SSRecordQueryRecordsResp {
	public boolean success;
	public String code;
	public String errMsg;
	public DataBean data;

	public SSRecordQueryRecordsResp(){

	}

	public SSRecordQueryRecordsResp(boolean success, String code, String errMsg, DataBean data) {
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

	/**
	 * Returns the flag, which stays false when the no-argument constructor is used and setSuccess
	 * is never called.
	 */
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
	 * data must be set before this runs. It is dereferenced through data.toString(), so a response
	 * built by the no-argument constructor throws NullPointerException here until setData is
	 * called.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("{").append("success:").append(success).append(",code:")
						  		  .append(code).append(",errMsg:").append(errMsg).append(",data:")
						  		  .append(data.toString()).append("}").toString();
	}
	
	/**
	 * Wrapper around the list of returned records; records is null until the constructor or
	 * setRecords assigns it.
	 */
	public static class DataBean {
		public List<RecordsBean> records;

		public DataBean() {

		}
		/**
		 * Takes a raw List, so element types are not checked on entry. A list holding other
		 * objects is stored as is, and a ClassCastException appears only when an element read
		 * through getRecords is used as a RecordsBean.
		 */
		public DataBean(List records) {
			super();
			this.records = records;
		}
		public List<RecordsBean> getRecords() {
			return records;
		}
		/**
		 * Returns "[]" for a null or empty list. Otherwise it appends each element's toString
		 * followed by a comma and then removes the final comma, so one record yields "[{...}]" and
		 * two yield "[{...},{...}]". A null element makes obj.toString() throw
		 * NullPointerException.
		 */
		public String listToString(List list) {
			if (list == null || list.size() == 0) {
				return "[]";
			}
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for(Object obj : list) {
		        sb.append(obj.toString());
		        sb.append(",");
		    }
			// drop the trailing separator
			sb.delete(sb.length()-1, sb.length());
			sb.append("]");
			return sb.toString();
		}
		/**
		 * Same raw-List assignment as the constructor. The caller's list is kept by reference, so
		 * later changes to it show up in getRecords and toString.
		 */
		public void setRecords(List records) {
			this.records = records;
		}
		
		@Override
		public String toString() {
			// Delegates to listToString, so a null records list prints as records:[] rather than
			// records:null.
			return new StringBuilder().append("{").append("records:").append(listToString(records))
							  		  .append("}").toString();
		}


		/**
		 * One returned recording entry. The times, fileLength and ids are all kept as strings
		 * exactly as received, with no numeric or date conversion here.
		 */
		public static class RecordsBean {
			public  String channelId;
			public  String recordSource;
			public  String recordType;
			public  String startTime;
			public  String endTime;
			public  String recordName;
			public  String fileLength;
			public  String planId;
			public  String ssId;
			public  String diskId;
			public  String streamId;
			public  String forgotten;
			public  String streamType;

			public RecordsBean() {
				
			}
			/**
			 * Thirteen String arguments assigned in declaration order. Because they all share one
			 * type, misordered arguments compile without error.
			 */
			public RecordsBean(String channelId, String recordSource, String recordType, String startTime, String endTime, String recordName, String fileLength, String planId, String ssId, String diskId, String streamId, String forgotten, String streamType) {
				super();
				this.channelId = channelId;
				this.recordSource = recordSource;
				this.recordType = recordType;
				this.startTime = startTime;
				this.endTime = endTime;
				this.recordName = recordName;
				this.fileLength = fileLength;
				this.planId = planId;
				this.ssId = ssId;
				this.diskId = diskId;
				this.streamId = streamId;
				this.forgotten = forgotten;
				this.streamType = streamType;
			}
			public String getChannelId() {
				return channelId;
			}
			public String getDiskId() {
				return diskId;
			}
			public String getEndTime() {
				return endTime;
			}
			public String getFileLength() {
				return fileLength;
			}
			public String getForgotten() {
				return forgotten;
			}
			public String getPlanId() {
				return planId;
			}
			public String getRecordName() {
				return recordName;
			}
			public String getRecordSource() {
				return recordSource;
			}
			public String getRecordType() {
				return recordType;
			}
			public String getSsId() {
				return ssId;
			}
			public String getStartTime() {
				return startTime;
			}
			public String getStreamId() {
				return streamId;
			}
			public String getStreamType() {
				return streamType;
			}
			public void setChannelId(String channelId) {
				this.channelId = channelId;
			}
			public void setDiskId(String diskId) {
				this.diskId = diskId;
			}
			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}
			public void setFileLength(String fileLength) {
				this.fileLength = fileLength;
			}
			public void setForgotten(String forgotten) {
				this.forgotten = forgotten;
			}
			public void setPlanId(String planId) {
				this.planId = planId;
			}
			public void setRecordName(String recordName) {
				this.recordName = recordName;
			}
			public void setRecordSource(String recordSource) {
				this.recordSource = recordSource;
			}
			public void setRecordType(String recordType) {
				this.recordType = recordType;
			}
			public void setSsId(String ssId) {
				this.ssId = ssId;
			}
			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}
			public void setStreamId(String streamId) {
				this.streamId = streamId;
			}
			public void setStreamType(String streamType) {
				this.streamType = streamType;
			}
			
			@Override
			public String toString() {
				// Unquoted fields in declaration order; nulls print as null, and this method
				// cannot throw on a null field.
				return new StringBuilder().append("{").append("channelId:").append(channelId).append(",recordSource:")
						  		  .append(recordSource).append(",recordType:").append(recordType).append(",startTime:")
						  		  .append(startTime).append(",endTime:").append(endTime).append(",recordName:")
						  		  .append(recordName).append(",fileLength:").append(fileLength).append(",planId:")
						  		  .append(planId).append(",ssId:").append(ssId).append(",diskId:")
						  		  .append(diskId).append(",streamId:").append(streamId).append(",forgotten:")
						  		  .append(forgotten).append(",streamType:").append(streamType).append("}").toString();
			}
		}
	}
}
