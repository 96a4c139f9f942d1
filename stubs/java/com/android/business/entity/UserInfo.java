// Stands in for the Dahua DSS SDK's user entity (UserInfo), named only as a type by its adapter interfaces.
package com.android.business.entity;

public class UserInfo extends DataInfo {
}
