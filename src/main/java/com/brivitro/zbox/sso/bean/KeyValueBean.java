/*
 * Gson-mapped key/value node that can nest more nodes of its own type through childrenList,
 * forming a tree; the public fields are filled by reflection, and @Keep stops shrinking from
 * renaming them so the JSON names still match.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class KeyValueBean {
    /**
     * Reads either "code" or "key" into key and writes it back as "code"; if a payload carries
     * both, the one Gson reads last wins.
     */
    @SerializedName(value = "code", alternate = {"key"})
    public String key;

    /**
     * Reads either "name" or "value", and is written back as "name".
     */
    @SerializedName(value = "name", alternate = {"value"})
    public String value;

    /**
     * Child nodes; null when childrenList is absent, and left out of toString.
     */
    @SerializedName(value = "childrenList")
    public List<KeyValueBean> list;

    public KeyValueBean() {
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
        return "KeyValueBean{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
