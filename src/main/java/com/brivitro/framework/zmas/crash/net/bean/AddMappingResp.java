/*
 * Holds a response object with a numeric code, a message and a nested data object made of key,
 * mapping URL and extension strings, all in public fields. A fresh instance has code -1 and null
 * message and data until they are assigned. toString renders both levels for logging.
 */
package com.brivitro.framework.zmas.crash.net.bean;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard3;

public class AddMappingResp {
    /**
     * A fresh instance reports -1 until code is assigned.
     */
    public int code = -1;
    public String message;
    public AddMappingInfor data;

    public AddMappingResp() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Prints data under the label mappingInfor; the nested object's own toString supplies its
        // text, or "null" is printed when data is unset.
        return "AddMappingResp{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", mappingInfor=" + data +
                '}';
    }

    public static class AddMappingInfor {
        /**
         * These three fields default to empty strings, not null, so toString prints '' for any
         * value never set.
         */
        public String key = "";
        public String mappingUrl = "";
        public String ext = "";

        public AddMappingInfor() {
            if (this == null) {
                AccessGuard3.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
        }

        @Override
        public String toString() {
            if (this == null) {
                AccessGuard3.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return "AddMappingInfor{" +
                    "key='" + key + '\'' +
                    ", mappingUrl='" + mappingUrl + '\'' +
                    ", ext='" + ext + '\'' +
                    '}';
        }
    }
}
