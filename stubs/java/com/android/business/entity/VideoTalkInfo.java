// Stands in for the Dahua DSS SDK's call-log entity (VideoTalkInfo), named only as the element type of VideoTalkAdapterInterface's list.
package com.android.business.entity;

public class VideoTalkInfo extends DataInfo {
}
