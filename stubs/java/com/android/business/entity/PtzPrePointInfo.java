// Stands in for the Dahua DSS SDK's PTZ preset entity (PtzPrePointInfo), named only as a type by its adapter interfaces.
package com.android.business.entity;

public class PtzPrePointInfo extends DataInfo {

    /** The tree names no constant of it. */
    public enum PtzPrePointOperation { }
}
