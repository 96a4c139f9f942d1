/*
 * Holds the parameters of an alarm query as a tree of mutable beans: an outer object with client
 * identity, project and method strings, plus a DataBean that nests search filters, paging and
 * ordering. Callers fill it through the constructors, the setters or the public fields directly,
 * then render it as text in one of two ways. toString builds a brace-delimited key:value form by
 * calling each nested bean's toString in turn, so data and all three of its sub-beans must be
 * non-null for it to succeed. getUrlEncodedParam instead emits one name=value line per outer
 * field. SearchInfoBean formats its list-valued filters through listToString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

public class BRMAlarmQueryAlarmsParam {

    /**
     * clientType
     */
    public String clientType;
    /**
     * clientMac
     */
    public String clientMac;
    /**
     * clientPushId
     */
    public String clientPushId;
    /**
     * project
     */
    public String project;
    /**
     * method
     */
    public String method;
    /**
     * data
     */
    public DataBean data;
    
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
     * Joins the six outer fields as name=value pairs, each followed by a newline, so the result
     * ends with a newline too. Values are inserted by plain string concatenation: a null field
     * becomes the text "null" and no exception is thrown even when data is null. A non-null data
     * is rendered through DataBean.toString, so its three sub-beans must then be non-null.
     */
    public String getUrlEncodedParam() {
    	
    	String param = "clientType="+clientType+"\n"+
    			       "clientMac="+clientMac+"\n"+
    			       "clientPushId="+clientPushId+"\n"+
    			       "project="+project+"\n"+
    			       "method="+method+"\n"+
    			       "data="+data+"\n";
    	
    	return param;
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

    @Override
    public String toString() {
    	
        // Unlike the string fields, data is dereferenced explicitly here, so a null data throws
        // NullPointerException instead of printing "null". For example, clientType "A" and method
        // "query" yield text starting "{clientType:A,clientMac:..." and containing
        // ",method:query,data:{...}}".
        return "{clientType:" + clientType + ",clientMac:" + clientMac + ",clientPushId:" + clientPushId + ",project:" + project + ",method:" + method + ",data:" + data.toString() + "}";
    }

    /**
     * Leaves every field null, so toString throws until data and all its sub-beans are set, while
     * getUrlEncodedParam still works and prints "null" for each field.
     */
    public BRMAlarmQueryAlarmsParam() {
    	
        super();
    }

    /**
     * Stores each argument by reference without copying, so later changes to the passed DataBean
     * are visible through this object.
     */
    public BRMAlarmQueryAlarmsParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
    	
        super();
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = data;
    }

    /**
     * Groups the optional string with the search, paging and ordering sub-beans that make up the
     * data part of the request.
     */
    public static class DataBean {
        /**
         * optional
         */
        public String optional;
        /**
         * searchInfo
         */
        public SearchInfoBean searchInfo;
        /**
         * pageInfo
         */
        public PageInfoBean pageInfo;
        /**
         * orderInfo
         */
        public OrderInfoBean orderInfo;

        public String getOptional() {
        	
            return optional;
        }

        public OrderInfoBean getOrderInfo() {
        
            return orderInfo;
        }

        public PageInfoBean getPageInfo() {
        	
            return pageInfo;
        }

        public SearchInfoBean getSearchInfo() {
        	
            return searchInfo;
        }

        public void setOptional(String optional) {
        	
            this.optional = optional;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
        	
            this.orderInfo = orderInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
        	
            this.pageInfo = pageInfo;
        }

        public void setSearchInfo(SearchInfoBean searchInfo) {
        	
            this.searchInfo = searchInfo;
        }

        @Override
        public String toString() {
        	
            // searchInfo, pageInfo and orderInfo are each dereferenced, so any of them being null
            // throws NullPointerException. Only optional may be null, and it then prints as
            // "null".
            return "{optional:" + optional + ",searchInfo:" + searchInfo.toString() + ",pageInfo:" + pageInfo.toString() + ",orderInfo:" + orderInfo.toString() + "}";
        }

        public DataBean() {
        	
            super();
        }

        public DataBean(String optional, SearchInfoBean searchInfo, PageInfoBean pageInfo, OrderInfoBean orderInfo) {
        	
            super();
            this.optional = optional;
            this.searchInfo = searchInfo;
            this.pageInfo = pageInfo;
            this.orderInfo = orderInfo;
        }
    }

    /**
     * Carries the search filters: single-valued strings for ids, codes, user and date bounds, plus
     * four list-valued filters (alarmStatus, alarmType, alarmGrade, handleStatus). Dates are kept
     * as plain strings and are never parsed or range-checked here.
     */
    public static class SearchInfoBean {
        /**
         * alarmId
         */
        public String alarmId;
        /**
         * alarmCode
         */
        public String alarmCode;
        /**
         * orgCode
         */
        public String orgCode;
        /**
         * deviceCode
         */
        public String deviceCode;
        /**
         * channelId
         */
        public String channelId;
        /**
         * alarmStatus
         */
        public List<String> alarmStatus;
        /**
         * alarmType
         */
        public List<String> alarmType;
        /**
         * startAlarmDate
         */
        public String startAlarmDate;
        /**
         * endAlarmDate
         */
        public String endAlarmDate;
        /**
         * alarmGrade
         */
        public List<String> alarmGrade;
        /**
         * handleUser
         */
        public String handleUser;
        /**
         * startHandleDate
         */
        public String startHandleDate;
        /**
         * endHandleDate
         */
        public String endHandleDate;
        /**
         * handleStatus
         */
        public List<String> handleStatus;

        public String getAlarmCode() {
        	
            return alarmCode;
        }

        public List<String> getAlarmGrade() {
        	
         return alarmGrade;
        }

        public String getAlarmId() {
        	
            return alarmId;
        }

        public List<String> getAlarmStatus() {
        	
            return alarmStatus;
        }

        public List<String> getAlarmType() {
        	
            return alarmType;
        }

        public String getChannelId() {
        	
            return channelId;
        }

        public String getDeviceCode() {
        	
            return deviceCode;
        }

        public String getEndAlarmDate() {
        	
            return endAlarmDate;
        }

        public String getEndHandleDate() {
        	
            return endHandleDate;
        }

        public List<String> getHandleStatus() {
        	
            return handleStatus;
        }

        public String getHandleUser() {
        	
            return handleUser;
        }

        public String getOrgCode() {
        	
            return orgCode;
        }

        public String getStartAlarmDate() {
        	
            return startAlarmDate;
        }

        public String getStartHandleDate() {
        	
            return startHandleDate;
        }

        /**
         * Returns "[]" for a null or empty list. Otherwise it appends each element's toString
         * followed by a comma, then removes the final character. For example, ["1","2"] builds
         * "[1,2," and becomes "[1,2]". Elements are neither quoted nor escaped, so an element
         * containing a comma cannot be told apart from two elements.
         */
        public String listToString(List list){
        	
        	if(list==null||list.size()==0){
        		
        		return "[]";
        	}
        	else{
        		
        		StringBuffer buf = new StringBuffer();
        		buf.append("[");
        		
        		for(Object ele:list){

        			// A null element in the list throws NullPointerException here, because
        			// toString is called on it directly.
        			buf.append(ele.toString());
        			buf.append(",");
        		}
        		
        		// drop the trailing separator
        		buf.delete(buf.length()-1, buf.length());

        		// The deletion above always removes a comma, because the empty-list case has
        		// already returned before this branch runs.
        		return buf.append("]").toString();
        	}
        	
        }
        
        public void setAlarmCode(String alarmCode) {
        	
            this.alarmCode = alarmCode;
        }

        /**
         * The raw List parameter is assigned to a List<String> field without a compile-time
         * element check. Elements of other types are therefore accepted and later rendered only
         * through their own toString in listToString.
         */
        public void setAlarmGrade(List alarmGrade) {
        	
            this.alarmGrade = alarmGrade;
        }

        public void setAlarmId(String alarmId) {
        	
            this.alarmId = alarmId;
        }

        public void setAlarmStatus(List alarmStatus) {
        	
            this.alarmStatus = alarmStatus;
        }

        public void setAlarmType(List alarmType) {
        	
            this.alarmType = alarmType;
        }

        public void setChannelId(String channelId) {
        	
            this.channelId = channelId;
        }

        public void setDeviceCode(String deviceCode) {
        	
            this.deviceCode = deviceCode;
        }

        public void setEndAlarmDate(String endAlarmDate) {
        	
            this.endAlarmDate = endAlarmDate;
        }

        public void setEndHandleDate(String endHandleDate) {
        	
            this.endHandleDate = endHandleDate;
        }

        public void setHandleStatus(List handleStatus) {
        	
            this.handleStatus = handleStatus;
        }

        public void setHandleUser(String handleUser) {
        	
            this.handleUser = handleUser;
        }

        public void setOrgCode(String orgCode) {
        	
            this.orgCode = orgCode;
        }

        public void setStartAlarmDate(String startAlarmDate) {
            this.startAlarmDate = startAlarmDate;
        }

        public void setStartHandleDate(String startHandleDate) {
        	
            this.startHandleDate = startHandleDate;
        }

        @Override
        public String toString() {
        	
            // The four list fields go through listToString, so a null list prints as "[]", while a
            // null string field prints as "null".
            return "{alarmId:" + alarmId + ",alarmCode:" + alarmCode + ",orgCode:" + orgCode
            		+ ",deviceCode:" + deviceCode + ",channelId:" + channelId + ",alarmStatus:" + listToString(alarmStatus) + ",alarmType:" + listToString(alarmType)
            		+ ",startAlarmDate:" + startAlarmDate + ",endAlarmDate:" + endAlarmDate + ",alarmGrade:" + listToString(alarmGrade) + ",handleUser:" + handleUser
            		+ ",startHandleDate:" + startHandleDate + ",endHandleDate:" + endHandleDate + ",handleStatus:" + listToString(handleStatus) + "}";
        }

        public SearchInfoBean() {
        	
            super();
        }

        /**
         * The raw lists are stored by reference, so changes the caller later makes to them show up
         * in this bean and in its toString output.
         */
        public SearchInfoBean(String alarmId, String alarmCode, String orgCode, String deviceCode, String channelId, List alarmStatus, List alarmType,
                String startAlarmDate, String endAlarmDate, List alarmGrade, String handleUser, String startHandleDate, String endHandleDate,
                List handleStatus) {
            super();
            this.alarmId = alarmId;
            this.alarmCode = alarmCode;
            this.orgCode = orgCode;
            this.deviceCode = deviceCode;
            this.channelId = channelId;
            this.alarmStatus = alarmStatus;
            this.alarmType = alarmType;
            this.startAlarmDate = startAlarmDate;
            this.endAlarmDate = endAlarmDate;
            this.alarmGrade = alarmGrade;
            this.handleUser = handleUser;
            this.startHandleDate = startHandleDate;
            this.endHandleDate = endHandleDate;
            this.handleStatus = handleStatus;
        }
    }

    /**
     * Holds the sort key and sort direction as free-form strings, with no check on their values.
     */
    public static class OrderInfoBean {
        /**
         * orderType
         */
        public String orderType;
        /**
         * direction
         */
        public String direction;

        public String getDirection() {
        	
            return direction;
        }

        public String getOrderType() {
        	
            return orderType;
        }

        public void setDirection(String direction) {
        	
            this.direction = direction;
        }

        public void setOrderType(String orderType) {
        	
            this.orderType = orderType;
        }

        @Override
        public String toString() {
        	
            // Both fields are concatenated directly, so nulls print as "null" and this method
            // never throws.
            return "{orderType:" + orderType + ",direction:" + direction + "}";
        }

        public OrderInfoBean() {
        	
            super();
        }

        public OrderInfoBean(String orderType, String direction) {
        	
            super();
            this.orderType = orderType;
            this.direction = direction;
        }
    }

    /**
     * Holds page size and page number as strings, so no numeric parsing or range check happens
     * here. Callers must supply values in whatever form the receiving side expects.
     */
    public static class PageInfoBean {
        /**
         * pageSize
         */
        public String pageSize;
        /**
         * pageNo
         */
        public String pageNo;

        public String getPageNo() {
        	
            return pageNo;
        }

        public String getPageSize() {
        	
            return pageSize;
        }

        public void setPageNo(String pageNo) {
        	
            this.pageNo = pageNo;
        }

        public void setPageSize(String pageSize) {
        	
            this.pageSize = pageSize;
        }

        @Override
        public String toString() {
            return "{pageSize:" + pageSize + ",pageNo:" + pageNo + "}";
        }

        public PageInfoBean() {
        	
            super();
        }

        /**
         * The argument order is size first, then number, matching toString. Swapping the two
         * arguments compiles without any warning, because both are strings, and silently requests
         * the wrong page.
         */
        public PageInfoBean(String pageSize, String pageNo) {
            super();
            this.pageSize = pageSize;
            this.pageNo = pageNo;
        }

    }
}
