/*
 * Holds the parameters of an alarm query request as a tree of mutable beans: five client and
 * routing strings at the top, and a DataBean that groups an optional string with search filters,
 * paging and ordering. Values arrive through the all-argument constructors, the setters or the
 * public fields, and are stored by reference without checks. Two text forms are produced.
 * getUrlEncodedParam writes key=value lines, and toString writes a brace-delimited key:value form
 * that recurses through DataBean into SearchInfoBean, PageInfoBean and OrderInfoBean, so the
 * nested beans must be set before either is rendered.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

public class BRMAlarmQueryFaceAlarmsParam {

    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public DataBean data;

    public BRMAlarmQueryFaceAlarmsParam() {
    }

    /**
     * Stores each argument as given; nothing is validated or copied, so later changes to the
     * passed DataBean show up in this object.
     */
    public BRMAlarmQueryFaceAlarmsParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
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
     * Produces one key=value entry per top-level field, each ending in a newline, in a fixed
     * order; no percent-encoding is applied to the values. Because data goes through
     * StringBuilder.append(Object), a null data gives the text null here, while a non-null one
     * still calls DataBean.toString and needs its nested beans.
     */
    public String getUrlEncodedParam() {

        StringBuilder sb = new StringBuilder();
        sb.append("clientType").append("=").append(this.clientType).append("\n");
        sb.append("clientMac").append("=").append(this.clientMac).append("\n");
        sb.append("clientPushId").append("=").append(this.clientPushId).append("\n");
        sb.append("project").append("=").append(this.project).append("\n");
        sb.append("method").append("=").append(this.method).append("\n");
        // The last entry carries the whole nested DataBean text on one line, so the result always
        // ends with a newline.
        sb.append("data").append("=").append(this.data).append("\n");
        return sb.toString();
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
        // Unlike getUrlEncodedParam, entries are separated by commas and wrapped in braces, and
        // data.toString() is called directly, so data must be non-null; null string fields appear
        // as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("clientType:").append(this.clientType).append(",");
        sb.append("clientMac:").append(this.clientMac).append(",");
        sb.append("clientPushId:").append(this.clientPushId).append(",");
        sb.append("project:").append(this.project).append(",");
        sb.append("method:").append(this.method).append(",");
        sb.append("data:").append(this.data.toString());
        sb.append("}");
        return sb.toString();
    }


    /**
     * Groups the query body; its toString calls toString on searchInfo, pageInfo and orderInfo, so
     * all three must be set, while optional may be null and prints as null.
     */
    public static class DataBean {
        public String optional;
        public SearchInfoBean searchInfo;
        public PageInfoBean pageInfo;
        public OrderInfoBean orderInfo;

        public String getOptional() {
            return optional;
        }

        public void setOptional(String optional) {
            this.optional = optional;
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
            // Example: optional "a", pageInfo ("20","1"), orderInfo ("time","desc") and an empty
            // SearchInfoBean give
            // {optional:a,searchInfo:{alarmId:null,...,alarmStatus:[],...},pageInfo:{pageSize:20,pageNo:1},orderInfo:{orderType:time,direction:desc}}.
            return "{optional:" + optional + "," + "searchInfo:" + this.searchInfo.toString() + "," + "pageInfo:" + this.pageInfo.toString() + "," + "orderInfo:" + this.orderInfo.toString() + "}";
        }

        public DataBean() {

        }

        public DataBean(String optional, SearchInfoBean searchInfo, PageInfoBean pageInfo, OrderInfoBean orderInfo) {
            this.optional = optional;
            this.searchInfo = searchInfo;
            this.pageInfo = pageInfo;
            this.orderInfo = orderInfo;
        }
    }


    /**
     * Filter criteria; dates, codes and ids are kept as plain strings with no parsing or format
     * check, and the four list fields hold several accepted values each, rendered through
     * listToString.
     */
    public static class SearchInfoBean {
        public String alarmId;
        public String alarmCode;
        public String orgCode;
        public String deviceCode;
        public String channelId;
        public List<String> alarmStatus;
        public List<String> alarmType;
        public String startAlarmDate;
        public String endAlarmDate;
        public List<String> alarmGrade;
        public String handleUser;
        public String startHandleDate;
        public String endHandleDate;
        public List<String> handleStatus;


        public SearchInfoBean() {
        }


        /**
         * The list parameters are raw List, so element types are not checked at compile time; the
         * lists are stored by reference, not copied.
         */
        public SearchInfoBean(String alarmId, String alarmCode, String orgCode, String deviceCode, String channelId, List alarmStatus, List alarmType, String startAlarmDate, String endAlarmDate, List alarmGrade, String handleUser, String startHandleDate, String endHandleDate, List handleStatus) {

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
         * Renders a list as brackets around its elements' toString values separated by commas,
         * with no spaces; a null or empty list gives []. For ["1","2"] the loop builds [1,2, and
         * the trailing comma is then removed, giving [1,2].
         */
        public String listToString(List list) {
            // The early return is needed because the comma removal below assumes at least one
            // element; on an empty list it would delete the opening bracket instead and yield ].
            if (list == null || list.size() == 0) {
                return "[]";
            }
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (Object o : list) {
                // Elements must be non-null, since toString is called on each one.
                sb.append(o.toString()).append(",");
            }
            // drop the trailing comma
            sb.delete(sb.length() - 1, sb.length());
            sb.append("]");
            return sb.toString();
        }

        public void setAlarmCode(String alarmCode) {
            this.alarmCode = alarmCode;
        }

        /**
         * Takes a raw List, like the other list setters, so any element type is accepted;
         * listToString relies only on each element's toString.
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

            // Scalar fields are concatenated directly, so null ones print as null, and the four
            // lists go through listToString and print as [] when null or empty; missing fields
            // therefore do not make this fail.
            return "{alarmId:" + this.alarmId + "," + "alarmCode:" + this.alarmCode + "," + "orgCode:" + this.orgCode + "," + "deviceCode:" + this.deviceCode + "," + "channelId:" + this.channelId + "," + "alarmStatus:" + listToString(this.alarmStatus) + "," + "alarmType:" + listToString(this.alarmType) + "," + "startAlarmDate:" + this.startAlarmDate + "," + "endAlarmDate:" + this.endAlarmDate + "," + "alarmGrade:" + listToString(this.alarmGrade) + "," + "handleUser:" + this.handleUser + "," + "startHandleDate:" + this.startHandleDate + "," + "endHandleDate:" + this.endHandleDate + "," + "handleStatus:" + listToString(this.handleStatus) + "}";
        }
    }

    /**
     * Paging values are strings; nothing checks that they are numeric or positive, and they are
     * printed exactly as stored.
     */
    public static class PageInfoBean {

        public String pageSize;
        public String pageNo;

        public PageInfoBean() {
        }

        public PageInfoBean(String pageSize, String pageNo) {
            this.pageSize = pageSize;
            this.pageNo = pageNo;
        }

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
            // Example: pageSize "20" and pageNo "1" give {pageSize:20,pageNo:1}; both null give
            // {pageSize:null,pageNo:null}.
            return "{pageSize:" + this.pageSize + "," + "pageNo:" + this.pageNo + "}";
        }
    }

    /**
     * Ordering choice as two free-form strings; neither is checked against a fixed set of values.
     */
    public static class OrderInfoBean {

        public String orderType;
        public String direction;

        public OrderInfoBean() {
        }

        public OrderInfoBean(String orderType, String direction) {
            this.orderType = orderType;
            this.direction = direction;
        }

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
            // Example: orderType "time" and direction "asc" give {orderType:time,direction:asc}.
            return "{orderType:" + this.orderType + "," + "direction:" + this.direction + "}";
        }
    }
}
