/*
 * Immutable decoded response frame holding the command id, sequence and body bytes; the body array
 * is kept by reference, not copied.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

/**
 * 第一版协议的应答帧，帧格式与 {@link CommandRequest} 相同
 */
public class CommandResponse {
    private final int mCommandId;
    private final int mSequence;
    private final byte[] mBody;

    public CommandResponse(int commandId, int sequence, byte[] body) {
        mCommandId = commandId;
        mSequence = sequence;
        mBody = body;
    }

    public int getCommandId() {
        return mCommandId;
    }

    public int getSequence() {
        return mSequence;
    }

    public byte[] getBody() {
        return mBody;
    }
}
