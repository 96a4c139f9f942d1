// Stands in for the Dahua DSS SDK's map point entity (EMapPoint): a GPS position (x longitude, y latitude) with extra values kept by key.
package com.android.business.entity.emap;

import com.android.business.entity.DataInfo;

import java.util.HashMap;
import java.util.Map;

public class EMapPoint extends DataInfo {
    private double GPSX;
    private double GPSY;
    private final Map<String, Object> extandAttributes = new HashMap<>();

    public double getGPSX() {
        return GPSX;
    }

    public void setGPSX(double GPSX) {
        this.GPSX = GPSX;
    }

    public double getGPSY() {
        return GPSY;
    }

    public void setGPSY(double GPSY) {
        this.GPSY = GPSY;
    }

    public Object getExtandAttributeValue(String key) {
        return extandAttributes.get(key);
    }

    public void setExtandAttributeValue(String key, Object value) {
        extandAttributes.put(key, value);
    }

    public void removeExtandAttributeValue(String key) {
        extandAttributes.remove(key);
    }
}
