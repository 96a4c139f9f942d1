/*
 * Hands out one codec's encoder and decoder, together with the output objects each one fills
 * before flushing.
 */
package com.melnorix.core.filter.codec;

/**
 * ProtocolCodecFactory是创建编码器和解码器的工厂类
 */

public interface ProtocolCodecFactory {
    /**
     * 返回一个协议编码器
     */
    ProtocolEncoder getEncoder();
    /**
     * 返回一个协议解码器。
     */
    ProtocolDecoder getDecoder();


    ProtocolEncoderOutput getEncoderOutput();
    ProtocolDecoderOutput getDecoderOutput();
}
