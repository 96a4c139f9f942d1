/*
 * Holds one commit response in public fields that Gson fills by their @SerializedName keys, while
 * operator, editable, preview and permissions are matched by field name; toString prints most
 * fields but leaves out operator and permissions.
 */
package com.brivitro.cloud.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson form of a commit result, turned into a CloudFileBean by CloudFileBean.create. The int times
 * and the long size are widened there.
 */
public class UploadPartCommitBean {

    @SerializedName("operator_id")
    public String operatorId;
    /**
     * Gson reads these times as int, so a JSON number outside the int range fails parsing.
     */
    @SerializedName("created_time")
    public int createdTime;
    @SerializedName("updated_time")
    public int updatedTime;
    @SerializedName("deleted")
    public boolean deleted;
    @SerializedName("version")
    public int version;
    /**
     * Kept as text; create parses it with Long.parseLong.
     */
    @SerializedName("id")
    public String id;
    @SerializedName("parent_id")
    public String parentId;
    @SerializedName("root_id")
    public String rootId;
    @SerializedName("type")
    public String type;
    @SerializedName("object_id")
    public String objectId;
    @SerializedName("md5")
    public String md5;
    @SerializedName("name")
    public String name;
    /**
     * Declared as Object, so Gson builds a list from a JSON array, and that list holds Strings
     * only when every element is a string.
     */
    @SerializedName("tags")
    public Object tags;
    @SerializedName("content_type")
    public String contentType;
    @SerializedName("state")
    public String state;
    @SerializedName("size")
    public long size;
    @SerializedName("file_storager_id")
    public String fileStoragerId;
    public String operator;
    public boolean editable;
    public boolean preview;
    public PermissionsBean permissions;

    @Override
    public String toString() {
        return "UploadPartCommitBean{" +
                "operatorId='" + operatorId + '\'' +
                ", createdTime=" + createdTime +
                ", updatedTime=" + updatedTime +
                ", deleted=" + deleted +
                ", version=" + version +
                ", id='" + id + '\'' +
                ", parentId='" + parentId + '\'' +
                ", rootId='" + rootId + '\'' +
                ", type='" + type + '\'' +
                ", objectId='" + objectId + '\'' +
                ", md5='" + md5 + '\'' +
                ", name='" + name + '\'' +
                ", tags=" + tags +
                ", contentType='" + contentType + '\'' +
                ", state='" + state + '\'' +
                ", size=" + size +
                ", fileStoragerId='" + fileStoragerId + '\'' +
                ", editable=" + editable +
                ", preview=" + preview +
                '}';
    }
}
