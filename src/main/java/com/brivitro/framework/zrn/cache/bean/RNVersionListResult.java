/*
 * Holds the version results for one app key together with the error code and message that come
 * with them. toJson hands the whole object to JsonParser, while toString prints only appKey and
 * the list and leaves errCode and errMsg out.
 */
package com.brivitro.framework.zrn.cache.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F82bf67f3;

import json.JsonParser;

@Keep
public class RNVersionListResult {
    public String appKey;
    /**
     * When printed, each entry is shown through RnVersionResult.toString.
     */
    public List<RnVersionResult> rnVersions;
    /** The platform's answer code ("P0000" on success) and message. */
    public String errCode;
    public String errMsg;

    public RNVersionListResult() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
    }

    public String toJson() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return JsonParser.toJson(this);
    }

    @NonNull
    @Override
    public String toString() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "RNVersionListResult{" +
                "appKey='" + appKey + '\'' +
                ", rnVersions=" + rnVersions +
                '}';
    }
}
