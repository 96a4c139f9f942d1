/*
 * Holds one cloud file or folder record, which Gson fills from JSON keys that match its snake_case
 * field names or the @SerializedName keys, and which create builds from an upload commit result.
 * Query methods read raw fields: isFolder reads type, and isOpenSec and isNeedOauth read
 * sec_level, which setSecLevel writes. equals and hashCode use only id and name, so beans that
 * differ in size, version or state still compare equal. Permissions come in either as a ready
 * CloudFilePermissionsBean or as a PermissionsBean that is copied flag by flag into a new object.
 */
package com.brivitro.cloud.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brivitro.cloud.bean.resp.ExtraResp;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 文件
 */
public class CloudFileBean implements Serializable {

    private String content_type;

    private long created_time;

    private String creator;

    private String creator_id;

    private boolean deleted;

    private String file_storager_id;

    private long id;

    private String md5;

    private String name;

    private String object_id;

    private String operator;

    private String operator_id;

    private String parent_id;

    private String position;

    private String root_id;

    private String root_name;

    private float size;

    private String state;

    private String type;

    private long updated_time;

    private int version;

    private String url;

    @SerializedName("doc_url")
    private String docUrl;

    private List<String> tags;

    private boolean editable;

    private boolean preview;

    /**
     * Both setPermissions overloads replace this reference rather than change the object it points
     * to.
     */
    private CloudFilePermissionsBean permissions;

    private ExtraResp extradata;

    private MetaDataBean metadata;

    private boolean isSystemGroup;

    private boolean isManager;

    private String metadata_string;
    /**
     * Decimal text of id, set only by copyId, so a later setId leaves it stale until copyId runs
     * again.
     */
    private String idString;
    /**
     * Only the value 1 counts as secured in isOpenSec and isNeedOauth; the default 0 and any other
     * value read as not secured.
     */
    private int sec_level;
    private String path;
    @SerializedName("message_id")
    private String messageId;
    private boolean shortcut;
    private boolean hideMessageMenu;

    /**
     * Gson can build instances through this no-arg constructor, so any field missing from the JSON
     * keeps its Java default (null, 0 or false).
     */
    public CloudFileBean() {
    }

    /**
     * Takes a snapshot of the current id; for example, id 1024 gives "1024".
     */
    public void copyId() {
        idString = "" + id;
    }

    public boolean isOpenSec() {
        return sec_level == 1;
    }

    /**
     * Returns false for a null oauth, so callers need no null check; it is true only when the file
     * is secured and the oauth bean itself reports that authorization is needed.
     */
    public boolean isNeedOauth(CloudFaceOauthBean oauth) {
        return sec_level == 1 && oauth != null && oauth.isNeedOauth();
    }

    /**
     * TextUtils.equals is null-safe, so a null type yields false; the match is case-sensitive, so
     * "folder" does not count as a folder.
     */
    public boolean isFolder() {
        return TextUtils.equals("Folder", type);
    }

    /**
     * Reads nothing from this and always returns a new bean; creator, url, docUrl, root name,
     * metadata and the other fields it does not set stay at their defaults.
     */
    public CloudFileBean create(UploadPartCommitBean commitBean) {
        CloudFileBean cloudFileBean = new CloudFileBean();
        cloudFileBean.setContentType(commitBean.contentType);
        // The int created and updated times widen to long without loss.
        cloudFileBean.setCreatedTime(commitBean.createdTime);
        cloudFileBean.setFileStoragerId(commitBean.fileStoragerId);
        // A null or non-numeric commit id makes Long.parseLong throw NumberFormatException, so no
        // bean is returned; for example, "9007" becomes 9007.
        cloudFileBean.setId(Long.parseLong(commitBean.id));
        cloudFileBean.setMd5(commitBean.md5);
        cloudFileBean.setName(commitBean.name);
        cloudFileBean.setObjectId(commitBean.objectId);
        cloudFileBean.setOperatorId(commitBean.operatorId);
        cloudFileBean.setOperator(commitBean.operator);
        cloudFileBean.setParentId(commitBean.parentId);
        cloudFileBean.setPreview(commitBean.preview);
        cloudFileBean.setRootId(commitBean.rootId);
        // A long size widens to float, which is exact only up to 2^24. For example, 16,777,217
        // bytes is stored as 16,777,216.0.
        cloudFileBean.setSize(commitBean.size);
        cloudFileBean.setState(commitBean.state);
        // The cast is unchecked: it fails only when tags is not a List, and element types are
        // never checked, so a non-String element surfaces only when read.
        cloudFileBean.setTags((List<String>) commitBean.tags);
        cloudFileBean.setType(commitBean.type);
        cloudFileBean.setUpdatedTime(commitBean.updatedTime);
        cloudFileBean.setVersion(commitBean.version);
        cloudFileBean.setDeleted(commitBean.deleted);
        cloudFileBean.setEditable(commitBean.editable);
        // commitBean.permissions is a PermissionsBean, so this call resolves to the copying
        // overload, which dereferences its argument; a null permissions there throws
        // NullPointerException.
        cloudFileBean.setPermissions(commitBean.permissions);
        return cloudFileBean;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts a null name, and it hashes the same two fields that equals
        // compares, so equal beans share a hash.
        return Objects.hash(id, name);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CloudFileBean that = (CloudFileBean) obj;
        // A null name on this bean throws NullPointerException here, while a null name on the
        // other bean only yields false.
        return id == that.id && name.equals(that.name);
    }

    public long getCreatedTime() {
        return created_time;
    }

    public void setCreatedTime(long created_time) {
        this.created_time = created_time;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorId() {
        return creator_id;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getFileStoragerId() {
        return file_storager_id;
    }

    public void setFileStoragerId(String file_storager_id) {
        this.file_storager_id = file_storager_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectId() {
        return object_id;
    }

    public void setObjectId(String object_id) {
        this.object_id = object_id;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperatorId(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getParentId() {
        return parent_id;
    }

    public void setParentId(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getPath() {
        return path;
    }

    public String getPosition() {
        return position;
    }

    public String getRootId() {
        return root_id;
    }

    public void setRootId(String root_id) {
        this.root_id = root_id;
    }

    public String getRootName() {
        return root_name;
    }

    public void setRootName(String root_name) {
        this.root_name = root_name;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getUpdatedTime() {
        return updated_time;
    }

    public void setUpdatedTime(long updated_time) {
        this.updated_time = updated_time;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public CloudFilePermissionsBean getPermissions() {
        return permissions;
    }

    public void setPermissions(CloudFilePermissionsBean permissions) {
        this.permissions = permissions;
    }

    /**
     * Builds a fresh CloudFilePermissionsBean and copies every file and folder flag, so later
     * changes to permissionsBean are not seen here; a bare null argument will not compile because
     * both overloads would match.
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

    public String getContentType() {
        return content_type;
    }

    public void setContentType(String content_type) {
        this.content_type = content_type;
    }

    public ExtraResp getExtradata() {
        return extradata;
    }

    public void setExtradata(ExtraResp extradata) {
        this.extradata = extradata;
    }

    public boolean isSystemGroup() {
        return isSystemGroup;
    }

    public void setSystemGroup(boolean systemGroup) {
        isSystemGroup = systemGroup;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public String getMetadataString() {
        return metadata_string;
    }

    public void setMetadataString(String metadata_string) {
        this.metadata_string = metadata_string;
    }

    /**
     * This is the only setter for sec_level and the only way besides Gson parsing to change what
     * isOpenSec and isNeedOauth return.
     */
    public void setSecLevel(int secLevel) {
        this.sec_level = secLevel;
    }

    public MetaDataBean getMetadata() {
        return metadata;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isShortcut() {
        return shortcut;
    }

    public void setShortcut(boolean shortcut) {
        this.shortcut = shortcut;
    }

    public boolean isHideMessageMenu() {
        return hideMessageMenu;
    }

    public void setHideMessageMenu(boolean hideMessageMenu) {
        this.hideMessageMenu = hideMessageMenu;
    }
}
