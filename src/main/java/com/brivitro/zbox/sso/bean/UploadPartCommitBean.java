/*
 * Maps a JSON file record onto public fields: ids, md5, name, content type, size, state,
 * permissions, timestamps and version. @SerializedName matches snake_case keys such as parent_id
 * to camelCase fields. Fields without the annotation are matched by their own names.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class UploadPartCommitBean {

    @SerializedName(value = "id")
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

    @SerializedName("content_type")
    public String contentType;

    /**
     * version and the two times are int. JSON values above 2,147,483,647 fail to parse, so epoch
     * milliseconds would not fit.
     */
    @SerializedName("size")
    public long size;

    @SerializedName("file_storager_id")
    public String fileStoragerId;

    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON has, such as a map, list,
     * string, number or null; toString prints it through that value's own toString.
     */
    @SerializedName("tags")
    public Object tags;

    @SerializedName("state")
    public String state;

    public PermissionsBean permissions;

    /**
     * No annotation; read from the key editable, and false when that key is absent.
     */
    public boolean editable;

    public boolean preview;


    @SerializedName(value = "operator_id")
    public String operatorId;

    @SerializedName(value = "created_time")
    public int createdTime;

    /**
     * Matched by its field name operator, separate from operator_id; toString leaves it out.
     */
    public String operator;

    @SerializedName(value = "updated_time")
    public int updatedTime;

    /**
     * Primitive, so an absent key reads as false, not null.
     */
    @SerializedName(value = "deleted")
    public boolean deleted;

    @SerializedName(value = "version")
    public int version;

    /**
     * Every field starts at its default (null, 0 or false), and that default remains for any key
     * missing from the JSON.
     */
    public UploadPartCommitBean() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Prints the fields in a different order from their declarations, and omits permissions
        // and operator.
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
