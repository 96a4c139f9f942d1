// Stands in for the Dahua DSS SDK's app update entity (AppUpdateInfo), named only as a type by its adapter interfaces.
package com.android.business.entity;

public class AppUpdateInfo extends DataInfo {
}
