// Stands in for the Dahua DSS SDK's organisation group entity (GroupInfo), named only as a type by its adapter interfaces.
package com.android.business.entity;

public class GroupInfo extends DataInfo {
}
