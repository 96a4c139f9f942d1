/*
 * Netty decoder that splits the inbound byte stream into response frames, each an 11-byte header
 * followed by a body, and emits each frame as a CommandResponse carrying its command id, sequence
 * and body.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

/**
 * 按 {@link CommandEncoder} 的帧格式切出完整的应答帧，不足一帧时等待更多数据
 */
public class CommandDecoder extends ByteToMessageDecoder {
    private static final int HEADER_LENGTH = 11;

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        // Too few bytes for a header: it returns without reading anything, and Netty calls again
        // when more data arrives.
        if (in.readableBytes() < HEADER_LENGTH) {
            return;
        }
        int start = in.readerIndex();
        // getInt reads the body length at offset 7 without moving the reader index, so a partial
        // frame stays in the buffer. For example, a length of 5 needs 16 readable bytes.
        int bodyLength = in.getInt(start + 7);
        if (in.readableBytes() < HEADER_LENGTH + bodyLength) {
            return;
        }
        // The header is read in this order: one skipped byte, a 4-byte sequence, one skipped byte,
        // an unsigned 1-byte command id, then the 4-byte length already read above.
        in.skipBytes(1);
        int sequence = in.readInt();
        in.skipBytes(1);
        int commandId = in.readUnsignedByte();
        in.skipBytes(4);
        byte[] body = new byte[bodyLength];
        in.readBytes(body);
        out.add(new CommandResponse(commandId, sequence, body));
    }
}
