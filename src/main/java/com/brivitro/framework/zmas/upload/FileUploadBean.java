/*
 * Holds one uploaded file's url, group and file name as private fields, each with a getter and a
 * setter. @Keep stops code shrinking from removing or renaming the class and its members, which
 * keeps the names stable for reflection-based mapping.
 */
package com.brivitro.framework.zmas.upload;

import androidx.annotation.Keep;

/**
 * 已上传文件信息类
 */
@Keep
public class FileUploadBean {
    /**
     * 文件地址
     */
    private String url;
    /**
     * 文件分类
     */
    private String group;
    /**
     * 文件名称
     */
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public String getGroup() {
        return group;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The output is labelled "NetFileBean" rather than this class's name, so searches through
        // logs have to use that prefix.
        return "NetFileBean{" +
                "url='" + url + '\'' +
                ", group='" + group + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
