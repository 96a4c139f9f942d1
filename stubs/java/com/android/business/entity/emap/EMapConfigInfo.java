// Stands in for the Dahua DSS SDK's map settings entity (EMapConfigInfo): the GIS mode and whether the map is online.
package com.android.business.entity.emap;

import com.android.business.entity.DataInfo;

public class EMapConfigInfo extends DataInfo {
    private String gisMode;
    private String isOnline;

    public String getGisMode() {
        return gisMode;
    }

    public void setGisMode(String gisMode) {
        this.gisMode = gisMode;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }
}
