// Stands in for the Dahua DSS SDK's cluster point (EMapClusterPoint): several points drawn as one, with their bounding box and count.
package com.android.business.entity.emap;

/**
 * Keeps bounds, count and box string as plain values that no setter checks against one another.
 */
public class EMapClusterPoint extends EMapPoint {
    private double maxGPSX;
    private double maxGPSY;
    private double minGPSX;
    private double minGPSY;
    private int count;
    private String geomBBOX;

    public double getMaxGPSX() {
        return maxGPSX;
    }

    public void setMaxGPSX(double maxGPSX) {
        this.maxGPSX = maxGPSX;
    }

    public double getMaxGPSY() {
        return maxGPSY;
    }

    public void setMaxGPSY(double maxGPSY) {
        this.maxGPSY = maxGPSY;
    }

    public double getMinGPSX() {
        return minGPSX;
    }

    public void setMinGPSX(double minGPSX) {
        this.minGPSX = minGPSX;
    }

    public double getMinGPSY() {
        return minGPSY;
    }

    public void setMinGPSY(double minGPSY) {
        this.minGPSY = minGPSY;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGeomBBOX() {
        return geomBBOX;
    }

    public void setGeomBBOX(String geomBBOX) {
        this.geomBBOX = geomBBOX;
    }
}
