/*
 * Models the reply to a preset-point query: a numeric code and description wrap a DataBean holding
 * a channelId and a list of PresetPointsBean code/name pairs. toString renders the tree top-down,
 * with DataBean formatting its list through listToString, which calls each point's toString and
 * joins the results with commas inside brackets.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

public class DMSPtzGetPresetPointsResp
{
    /**
     * A primitive int, so a reply that never sets it reads as 0 rather than null.
     */
    public int code;
    public String desc;
    public DataBean data;

    public int getCode() {return code;}
    public String getDesc() {return desc;}
    public DataBean getData() {return data;}

    public void setCode(int code) {this.code = code;}
    public void setDesc(String desc) {this.desc = desc;}
    public void setData(DataBean data) {this.data = data;}

    public DMSPtzGetPresetPointsResp() {}
    public DMSPtzGetPresetPointsResp(int code, String desc, DataBean data)
    {
        this.code = code;
        this.desc = desc;
        this.data = data;
    }

    /**
     * data is dereferenced directly and must be set first; a null data throws
     * NullPointerException.
     */
    @Override
    public String toString() {return "{" + "code:" + code + "," + "desc:" + desc + "," + "data:" + data.toString() + "}";}

    public static class DataBean
    {
        public String channelId;
        public List<PresetPointsBean> presetPoints;

        public String getChannelId() {return channelId;}
        public List<PresetPointsBean> getPresetPoints() {return presetPoints;}

        public void setChannelId(String channelId) {this.channelId = channelId;}
        /**
         * Raw List parameter, so element types are not checked here; only toString is needed on
         * each element when rendering.
         */
        public void setPresetPoints(List presetPoints) {this.presetPoints = presetPoints;}

        public DataBean() {}
        public DataBean(String channelId, List presetPoints)
        {
            this.channelId = channelId;
            this.presetPoints = presetPoints;
        }

        /**
         * Same scheme as the vehicle list: null or empty gives [], otherwise items are
         * comma-joined and the final comma is trimmed, so one point {code:1} prints as [{code:1}];
         * a null element throws NullPointerException.
         */
        public String listToString(List list)
        {
            if(null == list || 0 == list.size())
            {
                return "[]";
            }

            StringBuffer strBuf = new StringBuffer();
            strBuf.append("[");
            for(Object item : list)
            {
                strBuf.append(item.toString());
                strBuf.append(",");
            }
            // drop the trailing separator
            strBuf.delete(strBuf.length()-1, strBuf.length());
            strBuf.append("]");
            return strBuf.toString();
        }

        @Override
        public String toString() {return "{" + "channelId:" + channelId + "," + "presetPoints:" + listToString(presetPoints) + "}";}

        /**
         * One preset point as a code and a name, both kept as strings exactly as set.
         */
        public static class PresetPointsBean
        {
            public String presetPointCode;
            public String presetPointName;

            public String getPresetPointCode() {return presetPointCode;}
            public String getPresetPointName() {return presetPointName;}

            public void setPresetPointCode(String presetPointCode) {this.presetPointCode = presetPointCode;}
            public void setPresetPointName(String presetPointName) {this.presetPointName = presetPointName;}

            public PresetPointsBean() {}
            public PresetPointsBean(String presetPointCode, String presetPointName)
            {
                this.presetPointCode = presetPointCode;
                this.presetPointName = presetPointName;
            }

            @Override
            public String toString() {return "{" + "presetPointCode:" + presetPointCode + "," + "presetPointName:" + presetPointName + "}";}
        }
    }
}
