// Stands in for the Dahua DSS SDK's channel entity (ChannelInfo): its PTZ operations, as PtzOperationSwitchMap names them.
package com.android.business.entity;

public class ChannelInfo extends DataInfo {

    public enum PtzOperation { up, down, left, right, leftUp, leftDown, rightUp, rightDown, zoomAdd, focusAdd, apertureAdd, zoomReduce, focusReduce, apertureReduce }
}
