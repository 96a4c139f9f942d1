/*
 * Models the parameters of a vehicle search request and renders them as text. The outer object
 * holds client and method fields plus a DataBean. DataBean holds the locale, an optional string,
 * the search filters (SearchInfoBean) and the paging (PageInfoBean). Each class's toString nests
 * the toString of the object it holds, and list filters go through listToString, giving one
 * brace-delimited string for the whole request. getUrlEncodedParam instead writes one key=value
 * line per top-level field and uses that nested string for data.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

/**
 * Every field is public and also has a setter, so an instance can be filled either way before one
 * of its text forms is built.
 */
public class BRMVideoAnalyseGetVehiclesParam {

    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public DataBean data;

    /**
     * Leaves every field null. toString dereferences data, so data must be set before toString is
     * called.
     */
    public BRMVideoAnalyseGetVehiclesParam() {
    }

    public BRMVideoAnalyseGetVehiclesParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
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
     * Joins the values as they are, with no escaping, and ends every line with a newline,
     * including the last. For example, method "m" and project "p" give lines "project=p" and
     * "method=m". Null fields print as "null". A non-null data is rendered through
     * DataBean.toString.
     */
    public String getUrlEncodedParam() {
        return "clientType=" + clientType + "\n" +
                "clientMac=" + clientMac + "\n" +
                "clientPushId=" + clientPushId + "\n" +
                "project=" + project + "\n" +
                "method=" + method + "\n" +
                "data=" + data + "\n";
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
        // Keys are unquoted and values are inserted raw, so the result looks like JSON but is not
        // valid JSON. For example, an empty-list search with page size 10 and page 1 would end
        // with ",pageInfo:{pageSize:10,pageNo:1}}". This method throws NullPointerException when
        // data is null.
        return "{" +
                "clientType:" + clientType +
                ",clientMac:" + clientMac +
                ",clientPushId:" + clientPushId +
                ",project:" + project +
                ",method:" + method +
                ",data:" + data.toString() +
                "}";
    }

    /**
     * Groups the method arguments. The search filters and paging are kept as separate nested
     * beans, each with its own text form.
     */
    public static class DataBean {

        public String optional;
        public String locale;
        public SearchInfoBean searchInfo;
        public PageInfoBean pageInfo;

        public DataBean() {
        }

        public DataBean(String optional, String locale, SearchInfoBean searchInfo, PageInfoBean pageInfo) {
            this.optional = optional;
            this.locale = locale;
            this.searchInfo = searchInfo;
            this.pageInfo = pageInfo;
        }

        public String getLocale() {
            return locale;
        }

        public String getOptional() {
            return optional;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public SearchInfoBean getSearchInfo() {
            return searchInfo;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public void setOptional(String optional) {
            this.optional = optional;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        public void setSearchInfo(SearchInfoBean searchInfo) {
            this.searchInfo = searchInfo;
        }

        @Override
        public String toString() {
            // searchInfo and pageInfo are dereferenced directly, so both must be non-null here.
            // optional and locale may be null and then print as "null".
            return "{" +
                    "optional:" + optional +
                    ",locale:" + locale +
                    ",searchInfo:" + searchInfo.toString() +
                    ",pageInfo:" + pageInfo.toString() +
                    "}";
        }
    }

    /**
     * Page size and number are held as strings and passed through unchanged. No numeric range is
     * checked.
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
            return "{" +
                    "pageSize:" + pageSize +
                    ",pageNo:" + pageNo +
                    "}";
        }
    }

    /**
     * Each list filter may hold several values. startTime and endTime are plain strings whose
     * format is not checked here.
     */
    public static class SearchInfoBean {

        public List<String> channelIds;
        public String startTime;
        public String endTime;
        public List<String> plate;
        public List<String> carType;
        public List<String> carBrand;
        public List<String> carColor;
        public List<String> plateColor;

        public SearchInfoBean() {
        }

        /**
         * Takes raw List parameters and stores them in List<String> fields without any element
         * check. A list holding non-String elements still prints through listToString, because
         * that method only calls Object.toString.
         */
        public SearchInfoBean(List channelIds, String startTime, String endTime, List plate, List carType, List carBrand, List carColor, List plateColor) {
            this.channelIds = channelIds;
            this.startTime = startTime;
            this.endTime = endTime;
            this.plate = plate;
            this.carType = carType;
            this.carBrand = carBrand;
            this.carColor = carColor;
            this.plateColor = plateColor;
        }

        public List<String> getCarBrand() {
            return carBrand;
        }

        public List<String> getCarColor() {
            return carColor;
        }

        public List<String> getCarType() {
            return carType;
        }

        public List<String> getChannelIds() {
            return channelIds;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<String> getPlate() {
            return plate;
        }

        public List<String> getPlateColor() {
            return plateColor;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * Builds "[a,b,...]" from each element's toString, without quotes or spaces. For example,
         * ["AB","CD"] first becomes "[AB,CD," in the loop, then the trailing comma is removed and
         * "]" is added, giving "[AB,CD]". A null or empty list returns "[]" early. The deletion
         * below relies on that early return, since an empty list would otherwise remove the
         * opening bracket.
         */
        public String listToString(List list) {
            if (null == list || list.size() == 0) {
                return "[]";
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            for (Object object : list
            ) {
                // A null element throws NullPointerException here. Only the list itself is
                // null-checked.
                buffer.append(object.toString());
                buffer.append(",");
            }
            // drop the trailing comma
            buffer.delete(buffer.length() - 1, buffer.length());
            buffer.append("]");
            return buffer.toString();
        }

        public void setCarBrand(List carBrand) {
            this.carBrand = carBrand;
        }

        public void setCarColor(List carColor) {
            this.carColor = carColor;
        }

        public void setCarType(List carType) {
            this.carType = carType;
        }

        public void setChannelIds(List channelIds) {
            this.channelIds = channelIds;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setPlate(List plate) {
            this.plate = plate;
        }

        public void setPlateColor(List plateColor) {
            this.plateColor = plateColor;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        @Override
        public String toString() {
            // List filters go through listToString, so a null list prints as "[]". A null
            // startTime or endTime prints as "null" instead.
            return "{" +
                    "channelIds:" + listToString(channelIds) +
                    ",startTime:" + startTime +
                    ",endTime:" + endTime +
                    ",plate:" + listToString(plate) +
                    ",carType:" + listToString(carType) +
                    ",carBrand:" + listToString(carBrand) +
                    ",carColor:" + listToString(carColor) +
                    ",plateColor:" + listToString(plateColor) +
                    "}";
        }
    }
}
