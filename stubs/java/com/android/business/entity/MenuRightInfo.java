// Stands in for the Dahua DSS SDK's menu rights entity (MenuRightInfo), named only as a type by its adapter interfaces.
package com.android.business.entity;

public class MenuRightInfo extends DataInfo {
}
