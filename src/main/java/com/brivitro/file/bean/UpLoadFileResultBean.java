/*
 * Holds the details of one uploaded file: url, group and fileName. Only url and fileName have
 * getters, while group is visible only in toString. All three stay null unless filled from outside
 * the shown methods.
 */
package com.brivitro.file.bean;

import pnf.this_.object.does.not.CommonGuard;
import pnf.this_.object.does.not.Exist;

public class UpLoadFileResultBean {

    private String url;
    /**
     * There is no getter, so this value can only be seen through toString.
     */
    private String group;
    private String fileName;

    public UpLoadFileResultBean() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
    }

    public String getFileName() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return fileName;
    }

    public String getUrl() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return url;
    }

    @Override
    public String toString() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Each field is single-quoted, so a missing value prints as 'null', which is not the same
        // as an empty string shown as ''.
        return "UpLoadFileResultBean{" +
                "url='" + url + '\'' +
                ", group='" + group + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
