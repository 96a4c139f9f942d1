/*
 * Gathers client fields, a method and a nested data record, and renders them in one of two forms:
 * brace-wrapped summary text through toString, or newline-separated key=value lines through
 * getUrlEncodedParam. Both forms print the nested data through DataBean.toString, so any change to
 * that method changes both outputs.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class DMSPtzOperatePresetPointParam {
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public DataBean data;

    @Override
    public String toString() {
        // Writes the text null when data is null, as getUrlEncodedParam does.
        return "{clientType:" + clientType + ",clientMac:" + clientMac + ",clientPushId:" + clientPushId + ",project:"
                + project + ",method:" + method + ",data:" + data + "}";
    }

    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class DataBean{
        public String optional;
        public String channelId;
        public String operateType;
        public String presetPointCode;
        public String presetPointName;
        public String startTime;
        public String endTime;
        public String magicId;

        @Override
        public String toString() {
            // Fields appear in declaration order, and a null field prints as null rather than
            // being skipped.
            return "{optional:" + optional + ",channelId:" + channelId + ",operateType:" + operateType
                    + ",presetPointCode:" + presetPointCode + ",presetPointName:" + presetPointName + ",startTime:"
                    + startTime + ",endTime:" + endTime + ",magicId:" + magicId + "}";
        }
    }

    // One "key=value" line per field.
    public String getUrlEncodedParam(){
        // Values are appended as they are, with no percent-encoding, and every line ends with a
        // newline, the last one included. For example, clientType A and clientMac B start the
        // output as clientType=A, newline, clientMac=B, newline.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("clientType=").append(clientType).append("\n");
        stringBuilder.append("clientMac=").append(clientMac).append("\n");
        stringBuilder.append("clientPushId=").append(clientPushId).append("\n");
        stringBuilder.append("project=").append(project).append("\n");
        stringBuilder.append("method=").append(method).append("\n");
        stringBuilder.append("data=").append(data).append("\n");
        return stringBuilder.toString();
    }
}
