/*
 * Holds one mapping entry as three public strings (key, mapping URL and extension), each
 * defaulting to empty, with a toString for logging.
 */
package com.brivitro.framework.zmas.crash.net.bean;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard3;

public class MappingItem {

    public String key = "";

    public String mappingUrl = "";

    public String ext = "";

    public MappingItem() {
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
        // Prints mappingUrl under the label url, unlike AddMappingInfor, which labels the same
        // field mappingUrl.
        return "MappingItem{" +
                "key='" + key + '\'' +
                ", url='" + mappingUrl + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
