// Stands in for the Dahua DSS SDK's media key entity (VictoryKey), named only as a type by its adapter interfaces.
package com.android.business.entity;

public class VictoryKey extends DataInfo {
}
