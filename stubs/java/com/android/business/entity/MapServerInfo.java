// Stands in for the Dahua DSS SDK's map server entity (MapServerInfo), named only as a type by its adapter interfaces.
package com.android.business.entity;

public class MapServerInfo extends DataInfo {
}
