/*
 * Carries a file's URL, group and file name in private fields with plain getters and setters, all
 * null until set. The @Keep annotation stops code shrinking from removing or renaming the class
 * and its members. That matters when the bean is filled or read by reflection, such as by a JSON
 * mapper.
 */
package com.brivitro.framework.zmas.crash.net.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard3;

@Keep
public class NetFileBean {
    /**
     * These fields have no defaults, unlike MappingItem: each stays null until its setter runs,
     * and toString then prints 'null' inside quotes.
     */
    private String url;
    private String group;
    private String fileName;

    public NetFileBean() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
    }

    public String getFileName() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return fileName;
    }

    public String getGroup() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return group;
    }

    public String getUrl() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return url;
    }

    public void setFileName(String fileName) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        // Stores the value as given; null and empty strings are accepted without checks.
        this.fileName = fileName;
    }

    public void setGroup(String group) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        // Same as the other setters: no validation, so null replaces any earlier group.
        this.group = group;
    }

    public void setUrl(String url) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        // No check on the URL's form; any string, including null, is kept.
        this.url = url;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "NetFileBean{" +
                "url='" + url + '\'' +
                ", group='" + group + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
