/*
 * PayloadData subclass whose constructor only passes the buffer length, in bytes, to its parent.
 */
package com.evrebex.maxhub.screensharesdk.mirror.audio.encode;

import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.PayloadData;

/**
 * 一段待编码的 PCM 数据及其时间戳
 */
public class AudioUnit extends PayloadData {
    public AudioUnit(int len) {
        super(len);
    }
}
