/*
 * Carries the emblem-side and info-side recognition results as two public strings, kept through
 * code shrinking by @Keep, set once by the constructor and printed by toString.
 */
package com.brivitro.zbox.sso.body;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Probe;

@Keep
public class IDBody {


    /**
     * emblem_page : {(string)国徽面识别结果}
     * info_page : {(string)信息识别结果}
     */

    public String emblem_page;
    public String info_page;

    /**
     * Parameter order is info_page then emblem_page, the reverse of the field declarations, so
     * swapped arguments silently store each page under the other name.
     */
    public IDBody(String info_page, String emblem_page) {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        this.emblem_page = emblem_page;
        this.info_page = info_page;
    }

    @Override
    public String toString() {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "IDBody{" +
                "emblem_page='" + emblem_page + '\'' +
                ", info_page='" + info_page + '\'' +
                '}';
    }
}
