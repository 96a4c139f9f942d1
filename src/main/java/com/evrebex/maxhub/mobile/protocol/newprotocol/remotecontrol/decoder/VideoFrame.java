package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

/**
 * 一帧待解码的视频数据
 */
public class VideoFrame extends PayloadData {
}
