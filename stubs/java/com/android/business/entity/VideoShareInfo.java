// Stands in for the Dahua DSS SDK's video-square share entity (VideoShareInfo), named only as a type by its adapter interfaces.
package com.android.business.entity;

public class VideoShareInfo extends DataInfo {
}
