/*
 * Serializable data holder for one app entry: identifying and display strings, a free-form content
 * map, the version currently in use and a map of all its versions keyed by string. The nested
 * Version record is Serializable too, so an AppInfo with its version and versionMap can go through
 * Java serialization as one object graph, provided every value put into content and versionMap is
 * serializable as well. Both toString methods only join fields into text for logging, and null
 * fields print as the word null.
 */
package com.brivitro.framework.zmas.zpackage.net.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F82bf67f3;

@Keep
public class AppInfo implements Serializable {
    public String appKey;
    public String type;
    public String desc;
    public String icon;
    /**
     * Values are plain Objects with no type checks; during Java serialization each one must itself
     * be serializable or writing the AppInfo fails.
     */
    public Map<String, Object> content;
    //当前使用版本号
    public Version version;
    //当前所有版本号
    public Map<String, Version> versionMap;

    public AppInfo() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
    }

    @NonNull
    @Override
    public String toString() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // String fields are wrapped in single quotes, while version and versionMap expand through
        // Version.toString, so the output can be long when many versions are present.
        return "AppInfo{" +
                "appKey='" + appKey + '\'' +
                ", type='" + type + '\'' +
                ", desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", content=" + content +
                ", version=" + version +
                ", versionMap=" + versionMap +
                '}';
    }

    /**
     * Per-version record used both as the current version and as the values of versionMap; unset
     * int fields default to 0 and delete to false.
     */
    @Keep
    public static class Version implements Serializable {
        public String appKey;
        public int appId;
        public int appType;
        public String code;
        public int status;
        public String downloadCount;
        public String lowestVersion;
        public boolean delete;
        public String desc;
        public String content;
        public int contentType;
        public String ext;
        public String versionKey;

        public Version() {
            if (this == null) {
                F82bf67f3.access$0();
            }
            Exist.started();
        }

        @NonNull
        @Override
        public String toString() {
            if (this == null) {
                F82bf67f3.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return "Version{" +
                    "appKey='" + appKey + '\'' +
                    ", appId=" + appId +
                    ", appType=" + appType +
                    ", code='" + code + '\'' +
                    ", status=" + status +
                    ", downloadCount='" + downloadCount + '\'' +
                    ", lowestVersion='" + lowestVersion + '\'' +
                    ", delete=" + delete +
                    ", desc='" + desc + '\'' +
                    ", content='" + content + '\'' +
                    ", contentType=" + contentType +
                    ", ext='" + ext + '\'' +
                    ", versionKey='" + versionKey + '\'' +
                    '}';
        }
    }
}
