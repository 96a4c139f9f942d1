/*
 * Carries the parameters of a request for device organization information: an orgCode, an
 * isPrivate flag and a channelTypes list. It renders them either as newline-separated name=value
 * lines through getUrlEncodedParam or as brace text through toString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

/**
 * 获取EVOB组织树的设备组织信息的请求消息
 */
public class EVOBRMGetDeviceOrgParam {
    /**
     * orgCode :
     * isPrivate : 0
     * channelTypes :
     */

    public String orgCode;
    public int isPrivate;
    public List<Integer> channelTypes;

    public EVOBRMGetDeviceOrgParam() {
    }

    public List<Integer> getChannelTypes() {
        return channelTypes;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public String getOrgCode() {
        return orgCode;
    }

    /**
     * Emits three name=value lines, each ended by a newline. channelTypes goes through the list's
     * own toString rather than listToString, so a null list prints as channelTypes=null.
     */
    public String getUrlEncodedParam() {
        StringBuffer sb = new StringBuffer();
        sb.append("orgCode="+ orgCode);
        sb.append("\nisPrivate="+ isPrivate);
        sb.append("\nchannelTypes="+ channelTypes);
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Uses the same bracket-and-comma rendering as the response beans, returning "[]" for a null
     * or empty list; toString uses it, and getUrlEncodedParam does not.
     */
    public String listToString(List list){
        if(list == null || list.size() == 0){
            return "[]";
        }
        StringBuffer sb =  new StringBuffer();


        sb.append("[");
        for(Object o:list){
            sb.append(o.toString());
            sb.append(",");
        }
        // drop the trailing separator
        sb.delete(sb.length()-1,sb.length());
        sb.append("]");

        return sb.toString();

    }

    /**
     * Raw List parameter, so the Integer element type is not checked at compile time.
     */
    public void setChannelTypes(List channelTypes) {
        this.channelTypes = channelTypes;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    /**
     * @return : = "{orgCode:"+orgCode+",isPrivate:"+isPrivate+",channelTypes:"+listToString(channelTypes)+"}"
     */
    @Override
    public String toString() {
        // Prints channelTypes through listToString, so a null list shows as [] here.
        return "{orgCode:"+orgCode+",isPrivate:"+isPrivate+",channelTypes:"+listToString(channelTypes)+"}";
    }

    /**
     * @param orgCode :
     * @param isPrivate : 0
     * @param channelTypes :
     */
    public EVOBRMGetDeviceOrgParam(String orgCode, int isPrivate, List channelTypes) {
        this.orgCode = orgCode;
        this.isPrivate = isPrivate;
        this.channelTypes = channelTypes;
    }
}
