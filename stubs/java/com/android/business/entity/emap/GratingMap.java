// Stands in for the Dahua DSS SDK's bitmap (grating) map entity (GratingMap): a map picture placed at a GPS position, with its child maps.
package com.android.business.entity.emap;

import com.android.business.entity.DataInfo;

import java.util.List;

public class GratingMap extends DataInfo {
    private String id;
    private String pid;
    private String name;
    private String path;
    private double GPSX;
    private double GPSY;
    private List<GratingMap> childs;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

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

    public List<GratingMap> getChilds() {
        return childs;
    }
}
