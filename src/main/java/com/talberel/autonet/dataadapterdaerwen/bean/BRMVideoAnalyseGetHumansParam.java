/*
 * Holds a request with the same client envelope as BRMUserGetUserDataParam (type, MAC, push id,
 * project, method) and a payload tree. In that tree, DataBean carries an optional string, a
 * locale, a SearchInfoBean of filters and a PageInfoBean for paging. The filters cover channel
 * ids, a start and end time, gender, coat and trousers with color lists, hat and bag, all held as
 * strings or string lists. toString walks the tree top-down from DataBean into SearchInfoBean and
 * PageInfoBean, and renders the list fields with listToString. getUrlEncodedParam writes the
 * envelope as key=value lines.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

import pnf.this_.object.does.not.Exist;

public class BRMVideoAnalyseGetHumansParam {
    public BRMVideoAnalyseGetHumansParam() {
        Exist.started();
    }

    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    /**
     * data is the only non-string field of the envelope, and both renderers descend into it.
     */
    public DataBean data;

    public String getClientMac() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientMac;
    }

    public String getClientPushId() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientPushId;
    }

    public String getClientType() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientType;
    }

    public DataBean getData() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public String getMethod() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return method;
    }

    public String getProject() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return project;
    }

    /**
     * Uses the same six-line key=value format as the user-data request. A null data prints just
     * "null", but a non-null data is rendered through DataBean.toString, which in turn needs
     * searchInfo and pageInfo to be set.
     */
    public String getUrlEncodedParam() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("clientType=").append(clientType).append("\n");
        stringBuilder.append("clientMac=").append(clientMac).append("\n");
        stringBuilder.append("clientPushId=").append(clientPushId).append("\n");
        stringBuilder.append("project=").append(project).append("\n");
        stringBuilder.append("method=").append(method).append("\n");
        stringBuilder.append("data=").append(data).append("\n");

        return stringBuilder.toString();
    }

    public void setClientMac(String clientMac) {
        Exist.started();
        this.clientMac = clientMac;
    }

    public void setClientPushId(String clientPushId) {
        Exist.started();
        this.clientPushId = clientPushId;
    }

    public void setClientType(String clientType) {
        Exist.started();
        this.clientType = clientType;
    }

    public void setData(DataBean data) {
        Exist.started();
        this.data = data;
    }

    public void setMethod(String method) {
        Exist.started();
        this.method = method;
    }

    public void setProject(String project) {
        Exist.started();
        this.project = project;
    }

    /**
     * data must be non-null, and through DataBean.toString so must its searchInfo and pageInfo,
     * because each is dereferenced with .toString().
     */
    @Override
    public String toString() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "{"
                + "clientType:" + clientType
                + ",clientMac:" + clientMac
                + ",clientPushId:" + clientPushId
                + ",project:" + project
                + ",method:" + method
                + ",data:" + data.toString()
                + "}";
    }

    public BRMVideoAnalyseGetHumansParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
        Exist.started();
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = data;
    }

    /**
     * Search payload; searchInfo and pageInfo are stored as the references passed in, so changes
     * made to those objects later show up here.
     */
    public static class DataBean {
        public DataBean() {
            Exist.started();
        }

        public String optional;
        public String locale;
        public SearchInfoBean searchInfo;
        public PageInfoBean pageInfo;

        public String getLocale() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return locale;
        }

        public String getOptional() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return optional;
        }

        public PageInfoBean getPageInfo() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return pageInfo;
        }

        public SearchInfoBean getSearchInfo() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return searchInfo;
        }

        public void setLocale(String locale) {
            Exist.started();
            this.locale = locale;
        }

        public void setOptional(String optional) {
            Exist.started();
            this.optional = optional;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            Exist.started();
            this.pageInfo = pageInfo;
        }

        public void setSearchInfo(SearchInfoBean searchInfo) {
            Exist.started();
            this.searchInfo = searchInfo;
        }

        /**
         * Example: with optional unset, locale "en", pageSize "20" and pageNo "1", this gives
         * {optional:null,locale:en,searchInfo:{...},pageInfo:{pageSize:20,pageNo:1}}, where the
         * searchInfo part comes from SearchInfoBean.toString.
         */
        @Override
        public String toString() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return "{"
                    + "optional:" + optional
                    + ",locale:" + locale
                    + ",searchInfo:" + searchInfo.toString()
                    + ",pageInfo:" + pageInfo.toString()
                    + "}";
        }

        public DataBean(String optional, String locale, SearchInfoBean searchInfo, PageInfoBean pageInfo) {
            Exist.started();
            this.optional = optional;
            this.locale = locale;
            this.searchInfo = searchInfo;
            this.pageInfo = pageInfo;
        }
    }

    /**
     * Paging values are kept as strings, so no numeric check or range rule applies in this class;
     * pageSize "20" and pageNo "1" print as {pageSize:20,pageNo:1}.
     */
    public static class PageInfoBean {
        public PageInfoBean() {
            Exist.started();
        }

        public String pageSize;
        public String pageNo;

        public String getPageNo() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return pageNo;
        }

        public String getPageSize() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return pageSize;
        }

        public void setPageNo(String pageNo) {
            Exist.started();
            this.pageNo = pageNo;
        }

        public void setPageSize(String pageSize) {
            Exist.started();
            this.pageSize = pageSize;
        }

        @Override
        public String toString() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return "{"
                    + "pageSize:" + pageSize
                    + ",pageNo:" + pageNo
                    + "}";
        }

        /**
         * pageSize comes before pageNo; both are String, so swapping the two arguments still
         * compiles and silently changes the request.
         */
        public PageInfoBean(String pageSize, String pageNo) {
            Exist.started();
            this.pageSize = pageSize;
            this.pageNo = pageNo;
        }
    }

    /**
     * Search filters: single-valued filters are strings, while channelIds, coatColor and
     * trousersColor are lists. toString prints each list via listToString, so a null list and an
     * empty list both show as [].
     */
    public static class SearchInfoBean {
        public SearchInfoBean() {
            Exist.started();
        }

        public List<String> channelIds;
        /**
         * startTime and endTime are plain strings; this class checks neither their format nor that
         * one comes before the other.
         */
        public String startTime;
        public String endTime;
        public String gender;
        public String coat;
        public List<String> coatColor;
        public String trousers;
        public List<String> trousersColor;
        public String hat;
        public String bag;

        public String getBag() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return bag;
        }

        public List<String> getChannelIds() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return channelIds;
        }

        public String getCoat() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return coat;
        }

        public List<String> getCoatColor() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return coatColor;
        }

        public String getEndTime() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return endTime;
        }

        public String getGender() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return gender;
        }

        public String getHat() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return hat;
        }

        public String getStartTime() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return startTime;
        }

        public String getTrousers() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return trousers;
        }

        public List<String> getTrousersColor() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return trousersColor;
        }

        /**
         * Joins the elements' toString() values with commas inside brackets. For example, a list
         * of "a" and "b" gives [a,b], a one-element list of "x" gives [x], and null or empty gives
         * []. It takes a raw List, so any element type is accepted.
         */
        public String listToString(List list) {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // Besides handling null, this return keeps the delete below from removing the "[" when
            // there are no elements, which would leave just "]".
            if (list == null || list.size() == 0) {
                return "[]";
            }
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            // Appends a comma after every element, including the last, which the delete below then
            // strips.
            for (Object obj : list) {
                sb.append(obj.toString());
                sb.append(",");
            }
            // drop the trailing separator
            sb.delete(sb.length() - 1, sb.length());
            return sb.append("]").toString();
        }

        public void setBag(String bag) {
            Exist.started();
            this.bag = bag;
        }

        /**
         * Takes a raw List and stores that same reference, so element types are not checked at
         * assignment and later changes to the caller's list show in this bean; setCoatColor and
         * setTrousersColor behave the same way.
         */
        public void setChannelIds(List channelIds) {
            Exist.started();
            this.channelIds = channelIds;
        }

        public void setCoat(String coat) {
            Exist.started();
            this.coat = coat;
        }

        public void setCoatColor(List coatColor) {
            Exist.started();
            this.coatColor = coatColor;
        }

        public void setEndTime(String endTime) {
            Exist.started();
            this.endTime = endTime;
        }

        public void setGender(String gender) {
            Exist.started();
            this.gender = gender;
        }

        public void setHat(String hat) {
            Exist.started();
            this.hat = hat;
        }

        public void setStartTime(String startTime) {
            Exist.started();
            this.startTime = startTime;
        }

        public void setTrousers(String trousers) {
            Exist.started();
            this.trousers = trousers;
        }

        public void setTrousersColor(List trousersColor) {
            Exist.started();
            this.trousersColor = trousersColor;
        }

        /**
         * Prints the fields in declaration order, with the three list fields going through
         * listToString. For example, a coatColor of "red" and "blue" prints as
         * coatColor:[red,blue] with no space after the comma, unlike List.toString.
         */
        @Override
        public String toString() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return "{"
                    + "channelIds:" + listToString(channelIds)
                    + ",startTime:" + startTime
                    + ",endTime:" + endTime
                    + ",gender:" + gender
                    + ",coat:" + coat
                    + ",coatColor:" + listToString(coatColor)
                    + ",trousers:" + trousers
                    + ",trousersColor:" + listToString(trousersColor)
                    + ",hat:" + hat
                    + ",bag:" + bag
                    + "}";
        }

        /**
         * Arguments follow the field declaration order from channelIds to bag; the three raw List
         * parameters are channelIds, coatColor and trousersColor, and each is stored by reference.
         */
        public SearchInfoBean(List channelIds, String startTime, String endTime, String gender, String coat, List coatColor, String trousers, List trousersColor, String hat, String bag) {
            Exist.started();
            this.channelIds = channelIds;
            this.startTime = startTime;
            this.endTime = endTime;
            this.gender = gender;
            this.coat = coat;
            this.coatColor = coatColor;
            this.trousers = trousers;
            this.trousersColor = trousersColor;
            this.hat = hat;
            this.bag = bag;
        }
    }
}
