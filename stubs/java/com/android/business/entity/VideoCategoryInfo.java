// Stands in for the Dahua DSS SDK's video-square category entity (VideoCategoryInfo), named only as a type by its adapter interfaces.
package com.android.business.entity;

public class VideoCategoryInfo extends DataInfo {
}
