/*
 * Wraps a list of DataBean entries, each holding a channel code, an org code, an old org code, a
 * device code and an int unit type. The list is set through the constructor or setData; both take
 * a raw List and store it as is. It is rendered two ways: getUrlEncodedParam uses the list's own
 * toString, while toString goes through listToString, which joins each element's toString with
 * commas and no spaces.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

public class DevicesManagerCollectionChannelsAddParam {

    /**
     * Declared as List<DataBean>, but the raw-typed setter and constructor let any element type
     * in; rendering only calls toString on each element.
     */
    public List<DataBean> data;

    public DevicesManagerCollectionChannelsAddParam() {
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Produces a single data= line ending in a newline. The list text comes from the List
     * implementation's own toString, so its separators can differ from those of toString, and a
     * null list prints as null.
     */
    public String getUrlEncodedParam(){
        StringBuilder sb = new StringBuilder();
        sb.append("data=");
        sb.append(data+"\n");
        return  sb.toString();
    }

    /**
     * Appends each element's toString followed by a comma, then trims the last comma. For example,
     * entries A and B build "[A,B," and end as "[A,B]". A null element throws
     * NullPointerException.
     */
    public String listToString(List mlist){
        // Null or empty input returns "[]" early. This also guarantees the later delete always has
        // a trailing comma to remove, rather than cutting the opening bracket.
        if(mlist==null || mlist.size()==0){
            return "[]";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(Object object:mlist){
            sb.append(object.toString());
            sb.append(",");
        }
        // drop the trailing separator
        sb.delete(sb.length()-1, sb.length());
        sb.append("]");
        return sb.toString();
    }

    public void setData(List data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder sb =new StringBuilder();
        sb.append("{");
        sb.append("data:"+listToString(data));
        sb.append("}");
        return  sb.toString();
    }

    public DevicesManagerCollectionChannelsAddParam(List data) {
        this.data = data;
    }

    public static class DataBean {

        public String channelCode;
        public String orgCode;
        public String oldOrgCode;
        public String deviceCode;
        /**
         * Primitive int, so it is 0 unless set.
         */
        public int unitType;

        public DataBean() {
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getOldOrgCode() {
            return oldOrgCode;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public int getUnitType() {
            return unitType;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setOldOrgCode(String oldOrgCode) {
            this.oldOrgCode = oldOrgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public void setUnitType(int unitType) {
            this.unitType = unitType;
        }

        /**
         * For example, channel "c1", org "o2", old org "o1", device "d1" and unit type 1 give
         * {channelCode:c1,orgCode:o2,oldOrgCode:o1,deviceCode:d1,unitType:1}.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("channelCode:"+channelCode);
            sb.append(",orgCode:"+orgCode);
            sb.append(",oldOrgCode:"+oldOrgCode);
            sb.append(",deviceCode:"+deviceCode);
            sb.append(",unitType:"+unitType);
            sb.append("}");
            return  sb.toString();
        }

        /**
         * Takes four Strings then the int, in field order. Swapped string arguments compile
         * silently, so check the order at call sites.
         */
        public DataBean(String channelCode, String orgCode, String oldOrgCode, String deviceCode, int unitType) {
            this.channelCode = channelCode;
            this.orgCode = orgCode;
            this.oldOrgCode = oldOrgCode;
            this.deviceCode = deviceCode;
            this.unitType = unitType;
        }
    }
}
