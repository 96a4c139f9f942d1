/*
 * Holds one boolean per action, filled by Gson from the JSON key named in each @SerializedName.
 * There are twelve flags for files and eleven for folders, each with a plain getter and setter.
 * The folder side has list_folder, while the file side has preview_file and edit_file instead. A
 * flag whose key is absent from the JSON stays false, so an answer that omits an action denies it.
 */
package com.brivitro.cloud.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 权限: what the user may do with an uploaded file or folder, as the upload commit result gives it.
 */
public class PermissionsBean implements Serializable {
    @SerializedName("create_file")
    private boolean createFile;
    @SerializedName("view_file")
    private boolean viewFile;
    @SerializedName("preview_file")
    private boolean previewFile;
    @SerializedName("edit_file")
    private boolean editFile;
    @SerializedName("download_file")
    private boolean downloadFile;
    @SerializedName("copy_file")
    private boolean copyFile;
    @SerializedName("move_file")
    private boolean moveFile;
    @SerializedName("share_file")
    private boolean shareFile;
    @SerializedName("rename_file")
    private boolean renameFile;
    @SerializedName("delete_file")
    private boolean deleteFile;
    @SerializedName("forward_file")
    private boolean forwardFile;
    @SerializedName("save_to_file")
    private boolean saveToFile;
    /**
     * The folder flags are read the same way as the file flags above, and each stays false until
     * the JSON sets it.
     */
    @SerializedName("create_folder")
    private boolean createFolder;
    @SerializedName("view_folder")
    private boolean viewFolder;
    @SerializedName("list_folder")
    private boolean listFolder;
    @SerializedName("download_folder")
    private boolean downloadFolder;
    @SerializedName("share_folder")
    private boolean shareFolder;
    @SerializedName("copy_folder")
    private boolean copyFolder;
    @SerializedName("move_folder")
    private boolean moveFolder;
    @SerializedName("rename_folder")
    private boolean renameFolder;
    @SerializedName("delete_folder")
    private boolean deleteFolder;
    @SerializedName("forward_folder")
    private boolean forwardFolder;
    @SerializedName("save_to_folder")
    private boolean saveToFolder;

    /**
     * Accessors take the get prefix even for booleans. Gson reads and writes the fields directly,
     * so the accessors play no part in parsing.
     */
    public boolean getCreateFile() {
        return createFile;
    }

    /**
     * Setters store the value as given, with no check against the other flags: deleteFile may be
     * true while viewFile is false.
     */
    public void setCreateFile(boolean createFile) {
        this.createFile = createFile;
    }

    public boolean getViewFile() {
        return viewFile;
    }

    public void setViewFile(boolean viewFile) {
        this.viewFile = viewFile;
    }

    /**
     * previewFile is its own flag, apart from viewFile, and nothing in this bean ties one to the
     * other.
     */
    public boolean getPreviewFile() {
        return previewFile;
    }

    public void setPreviewFile(boolean previewFile) {
        this.previewFile = previewFile;
    }

    public boolean getEditFile() {
        return editFile;
    }

    public void setEditFile(boolean editFile) {
        this.editFile = editFile;
    }

    public boolean getDownloadFile() {
        return downloadFile;
    }

    public void setDownloadFile(boolean downloadFile) {
        this.downloadFile = downloadFile;
    }

    public boolean getCopyFile() {
        return copyFile;
    }

    public void setCopyFile(boolean copyFile) {
        this.copyFile = copyFile;
    }

    public boolean getMoveFile() {
        return moveFile;
    }

    public void setMoveFile(boolean moveFile) {
        this.moveFile = moveFile;
    }

    public boolean getShareFile() {
        return shareFile;
    }

    public void setShareFile(boolean shareFile) {
        this.shareFile = shareFile;
    }

    public boolean getRenameFile() {
        return renameFile;
    }

    public void setRenameFile(boolean renameFile) {
        this.renameFile = renameFile;
    }

    public boolean getDeleteFile() {
        return deleteFile;
    }

    public void setDeleteFile(boolean deleteFile) {
        this.deleteFile = deleteFile;
    }

    public boolean getForwardFile() {
        return forwardFile;
    }

    public void setForwardFile(boolean forwardFile) {
        this.forwardFile = forwardFile;
    }

    public boolean getSaveToFile() {
        return saveToFile;
    }

    public void setSaveToFile(boolean saveToFile) {
        this.saveToFile = saveToFile;
    }

    /**
     * From here on the accessors belong to the folder flags, in the same order as their fields.
     */
    public boolean getCreateFolder() {
        return createFolder;
    }

    public void setCreateFolder(boolean createFolder) {
        this.createFolder = createFolder;
    }

    public boolean getViewFolder() {
        return viewFolder;
    }

    public void setViewFolder(boolean viewFolder) {
        this.viewFolder = viewFolder;
    }

    /**
     * listFolder has no file counterpart and is separate from viewFolder; neither implies the
     * other here.
     */
    public boolean getListFolder() {
        return listFolder;
    }

    public void setListFolder(boolean listFolder) {
        this.listFolder = listFolder;
    }

    public boolean getDownloadFolder() {
        return downloadFolder;
    }

    public void setDownloadFolder(boolean downloadFolder) {
        this.downloadFolder = downloadFolder;
    }

    public boolean getShareFolder() {
        return shareFolder;
    }

    public void setShareFolder(boolean shareFolder) {
        this.shareFolder = shareFolder;
    }

    public boolean getCopyFolder() {
        return copyFolder;
    }

    public void setCopyFolder(boolean copyFolder) {
        this.copyFolder = copyFolder;
    }

    public boolean getMoveFolder() {
        return moveFolder;
    }

    public void setMoveFolder(boolean moveFolder) {
        this.moveFolder = moveFolder;
    }

    public boolean getRenameFolder() {
        return renameFolder;
    }

    public void setRenameFolder(boolean renameFolder) {
        this.renameFolder = renameFolder;
    }

    public boolean getDeleteFolder() {
        return deleteFolder;
    }

    public void setDeleteFolder(boolean deleteFolder) {
        this.deleteFolder = deleteFolder;
    }

    public boolean getForwardFolder() {
        return forwardFolder;
    }

    public void setForwardFolder(boolean forwardFolder) {
        this.forwardFolder = forwardFolder;
    }

    /**
     * Last pair of the list. A new flag needs a field with its key plus a getter and setter in
     * this pattern, and a copy that goes flag by flag does not pick it up on its own.
     */
    public boolean getSaveToFolder() {
        return saveToFolder;
    }

    public void setSaveToFolder(boolean saveToFolder) {
        this.saveToFolder = saveToFolder;
    }
}
