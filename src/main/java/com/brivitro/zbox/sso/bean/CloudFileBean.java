/*
 * Holds one cloud-storage entry, a file or a folder, whose snake_case field names match the JSON
 * keys when Gson fills it; doc_url is mapped by annotation instead. The class is Serializable so a
 * whole entry can be passed as one object, which under Java serialization also needs the
 * referenced bean types such as metadata, extradata and permissions to be serializable. Besides
 * plain accessors, it derives a few flags from the stored values: folder type, security level and
 * whether face authorization is needed. It also offers two conversions that fill a fresh object:
 * one copies a PermissionsBean into a new CloudFilePermissionsBean, and the other builds a new
 * entry from an UploadPartCommitBean.
 */
package com.brivitro.zbox.sso.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 普通文件Bean
 */
@Keep
public class CloudFileBean implements Serializable {

    /**
     * Compared case-sensitively with "Folder" by isFolder; null or any other value counts as a
     * file.
     */
    private String type;
    private String path;
    private String url;
    private long id;
    /**
     * Stays null until copyId runs; nothing else here writes it.
     */
    private String idString;
    /**
     * Held as a float rather than a long.
     */
    private float size;
    private long created_time;
    private long updated_time;
    private String creator;
    private String operator;
    private String creator_id;
    private String operator_id;
    private String name;
    private MetaDataBean metadata;
    private boolean hideMessageMenu;//用于标识是否隐藏云空间文件消息菜单项
    private String metadata_string;
    private String object_id;
    private String parent_id;
    private String md5;
    private String root_name;
    private String root_id;
    private int version;
    private List<String> tags;
    private String state;
    private String content_type;
    private boolean preview;
    private String file_storager_id;
    private boolean deleted;
    private boolean shortcut;
    private ExtraResp extradata;
    private String position;//位置路径
    private boolean editable;
    /**
     * Here the JSON key doc_url differs from the field name, so the annotation supplies the
     * mapping.
     */
    @SerializedName("doc_url")
    private String docUrl;
    private CloudFilePermissionsBean permissions;
    /**
     * The value 1 turns on the security checks in isOpenSec and isNeedOauth, and every other
     * value, including the default 0, leaves them off.
     */
    private int sec_level;

    public CloudFileBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public long getCreatedTime() {
        return created_time;
    }

    public void setCreatedTime(long created_time) {
        this.created_time = created_time;
    }

    public long getUpdatedTime() {
        return updated_time;
    }

    public void setUpdatedTime(long updated_time) {
        this.updated_time = updated_time;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorId() {
        return creator_id;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * The getter keeps the underscore, while its setter is named setOperatorId.
     */
    public String getOperator_id() {
        return operator_id;
    }

    public void setOperatorId(String operator_id) {
        this.operator_id = operator_id;
    }

    public boolean isHideMessageMenu() {
        return hideMessageMenu;
    }


    public void setHideMessageMenu(boolean hideMessageMenu) {
        this.hideMessageMenu = hideMessageMenu;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MetaDataBean getMetadata() {
        return metadata;
    }

    public String getMetadataString() {
        return metadata_string;
    }

    public void setMetadataString(String metadata_string) {
        this.metadata_string = metadata_string;
    }

    public String getObjectId() {
        return object_id;
    }

    public void setObjectId(String object_id) {
        this.object_id = object_id;
    }

    public String getParentId() {
        return parent_id;
    }

    public void setParentId(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getRootName() {
        return root_name;
    }

    public void setRootName(String root_name) {
        this.root_name = root_name;
    }

    public String getRootId() {
        return root_id;
    }

    public void setRootId(String root_id) {
        this.root_id = root_id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContentType() {
        return content_type;
    }

    public void setContentType(String content_type) {
        this.content_type = content_type;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public String getFileStoragerId() {
        return file_storager_id;
    }

    public void setFileStoragerId(String file_storager_id) {
        this.file_storager_id = file_storager_id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public ExtraResp getExtradata() {
        return extradata;
    }

    public void setExtradata(ExtraResp extradata) {
        this.extradata = extradata;
    }

    public boolean isShortcut() {
        return shortcut;
    }

    public void setShortcut(boolean shortcut) {
        this.shortcut = shortcut;
    }

    public String getPosition() {
        return position;
    }

    /**
     * True only for sec_level exactly 1; for example, 2 gives false.
     */
    public boolean isOpenSec() {
        return sec_level == 1;
    }

    /**
     * All three conditions must hold. With sec_level 1 and a null oauthBean the result is false
     * without any call on the bean, and with sec_level 0 the bean is never consulted.
     */
    public boolean isNeedOauth(CloudFaceOauthBean oauthBean) {
        return sec_level == 1 && oauthBean != null && oauthBean.isNeedOauth();
    }

    /**
     * TextUtils.equals is null-safe, so a missing type yields false instead of throwing.
     */
    public boolean isFolder() {
        return TextUtils.equals("Folder", type);
    }

    /**
     * Two entries are equal when id and name match, even if every other field differs. For
     * example, id 7 with name "a.txt" equals another id 7 "a.txt" that has a different size.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CloudFileBean that = (CloudFileBean) o;
        return id == that.id &&
                Objects.equals(name, that.name);
    }


    /**
     * Hashes the same two fields that equals compares, so equal entries land in the same bucket of
     * a HashSet or HashMap key.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public CloudFilePermissionsBean getPermissions() {
        return permissions;
    }

    public void setPermissions(CloudFilePermissionsBean permissions) {
        this.permissions = permissions;
    }

    /**
     * Replaces any existing permissions with a new object before reading the argument, then copies
     * the file flags followed by the folder flags one by one. A null argument therefore leaves an
     * empty CloudFilePermissionsBean in place and throws NullPointerException on the first getter.
     */
    public void setPermissions(PermissionsBean permissionsBean) {
        permissions = new CloudFilePermissionsBean();
        permissions.setCreateFile(permissionsBean.getCreateFile());
        permissions.setViewFile(permissionsBean.getViewFile());
        permissions.setPreviewFile(permissionsBean.getPreviewFile());
        permissions.setEditFile(permissionsBean.getEditFile());
        permissions.setDownloadFile(permissionsBean.getDownloadFile());
        permissions.setCopyFile(permissionsBean.getCopyFile());
        permissions.setMoveFile(permissionsBean.getMoveFile());
        permissions.setShareFile(permissionsBean.getShareFile());
        permissions.setRenameFile(permissionsBean.getRenameFile());
        permissions.setDeleteFile(permissionsBean.getDeleteFile());
        permissions.setForwardFile(permissionsBean.getForwardFile());
        permissions.setSaveToFile(permissionsBean.getSaveToFile());
        permissions.setCreateFolder(permissionsBean.getCreateFolder());
        permissions.setViewFolder(permissionsBean.getViewFolder());
        permissions.setListFolder(permissionsBean.getListFolder());
        permissions.setDownloadFolder(permissionsBean.getDownloadFolder());
        permissions.setShareFolder(permissionsBean.getShareFolder());
        permissions.setCopyFolder(permissionsBean.getCopyFolder());
        permissions.setMoveFolder(permissionsBean.getMoveFolder());
        permissions.setRenameFolder(permissionsBean.getRenameFolder());
        permissions.setDeleteFolder(permissionsBean.getDeleteFolder());
        permissions.setForwardFolder(permissionsBean.getForwardFolder());
        permissions.setSaveToFolder(permissionsBean.getSaveToFolder());
    }

    /**
     * Fills idString with the decimal text of id; for example, id 1024 becomes "1024" and the
     * default 0 becomes "0".
     */
    public void copyId() {
        idString = id + "";
    }

    /**
     * Reads nothing from the receiver; all values come from the argument and go into a new
     * instance. Fields that the upload result does not supply stay at their defaults, so url,
     * path, creator, metadata, docUrl and position are null, and sec_level is 0, which makes
     * isOpenSec false.
     */
    public CloudFileBean create(UploadPartCommitBean bean) {
        CloudFileBean fileBean = new CloudFileBean();
        fileBean.setContentType(bean.contentType);
        fileBean.setCreatedTime(bean.createdTime);
        fileBean.setFileStoragerId(bean.fileStoragerId);
        // The id arrives as text and must parse as a long. A null or non-numeric value such as
        // "abc" throws NumberFormatException, and no bean is returned.
        fileBean.setId(Long.parseLong(bean.id));
        fileBean.setMd5(bean.md5);
        fileBean.setName(bean.name);
        fileBean.setObjectId(bean.objectId);
        fileBean.setOperatorId(bean.operatorId);
        fileBean.setOperator(bean.operator);
        fileBean.setParentId(bean.parentId);
        fileBean.setPreview(bean.preview);
        fileBean.setRootId(bean.rootId);
        fileBean.setSize(bean.size);
        fileBean.setState(bean.state);
        fileBean.setTags((List) bean.tags);
        fileBean.setType(bean.type);
        fileBean.setUpdatedTime(bean.updatedTime);
        fileBean.setVersion(bean.version);
        fileBean.setDeleted(bean.deleted);
        fileBean.setEditable(bean.editable);
        fileBean.setPermissions(bean.permissions);
        return fileBean;
    }
}
