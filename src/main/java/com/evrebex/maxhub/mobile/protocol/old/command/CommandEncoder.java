/*
 * Stateless Netty encoder that turns each CommandRequest into an 11-byte header followed by the
 * body; ByteBuf writes the multi-byte fields big-endian, and because nothing is stored one
 * instance can be shared.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 请求帧：版本(1) 序号(4) 命令类型(1) 命令号(1) 包体长度(4) 包体
 */
@ChannelHandler.Sharable
public class CommandEncoder extends MessageToByteEncoder<CommandRequest> {
    @Override
    protected void encode(ChannelHandlerContext ctx, CommandRequest request, ByteBuf out) {
        out.writeByte(request.getVersion());
        out.writeInt(request.getSequence());
        out.writeByte(request.getCommandType());
        out.writeByte(request.getCommandId());
        // The length field is written from getBodyLength, not from the body array, so callers must
        // keep the two in step.
        out.writeInt(request.getBodyLength());
        out.writeBytes(request.getBody());
    }
}
