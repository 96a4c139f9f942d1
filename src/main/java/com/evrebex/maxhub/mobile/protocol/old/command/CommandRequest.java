/*
 * Mutable holder for one outgoing first-version frame, filled through setters and read back field
 * by field by CommandEncoder.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

/**
 * 第一版协议的请求帧：版本、序号、命令类型、命令号、包体长度与 protobuf 包体
 */
public class CommandRequest {
    private byte mVersion;
    private int mSequence;
    private byte mCommandType;
    private byte mCommandId;
    /**
     * Not derived from mBody; it stays 0 unless setBodyLength is called, and the encoder writes it
     * exactly as given.
     */
    private int mBodyLength;
    /**
     * Starts as an empty array, so a request with no body, such as the heartbeat, encodes as the
     * header alone.
     */
    private byte[] mBody = new byte[0];

    public byte getVersion() {
        return mVersion;
    }

    public void setVersion(byte version) {
        mVersion = version;
    }

    public int getSequence() {
        return mSequence;
    }

    public void setSequence(int sequence) {
        mSequence = sequence;
    }

    public byte getCommandType() {
        return mCommandType;
    }

    public void setCommandType(byte commandType) {
        mCommandType = commandType;
    }

    public byte getCommandId() {
        return mCommandId;
    }

    public void setCommandId(byte commandId) {
        mCommandId = commandId;
    }

    public int getBodyLength() {
        return mBodyLength;
    }

    public void setBodyLength(int bodyLength) {
        mBodyLength = bodyLength;
    }

    public byte[] getBody() {
        return mBody;
    }

    /**
     * Stores the reference without copying, and does not update mBodyLength.
     */
    public void setBody(byte[] body) {
        mBody = body;
    }
}
