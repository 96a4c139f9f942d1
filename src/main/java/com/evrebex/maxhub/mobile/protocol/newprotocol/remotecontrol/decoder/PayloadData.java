/*
 * Holds one payload as a byte array, the number of bytes to copy into it and a timestamp; the
 * length must be known before either setData overload runs, because both copy exactly mLength
 * bytes.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PayloadData {

    /**
     * Decides how many bytes each setData copies and how large mData is when they allocate it
     * lazily; it stays 0 after the no-arg constructor until setLength is called.
     */
    private int mLength;
    private long mTimeStamp;
    private byte[] mData;

    public PayloadData() {
    }

    public PayloadData(int len) {
        mData = new byte[len];
        mLength = len;
    }

    public byte[] getData() {
        return mData;
    }

    public int getLength() {
        return mLength;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * The source array must hold at least mLength bytes, or System.arraycopy throws
     * IndexOutOfBoundsException.
     */
    public void setData(byte[] data) {
        if (mData == null) {
            mData = new byte[mLength];
        }
        System.arraycopy(data, 0, mData, 0, mLength);
    }

    public void setData(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return;
        }
        if (mData == null) {
            mData = new byte[mLength];
        }
        // Rewinding makes the copy start at index 0 whatever the buffer's earlier reads; get
        // throws BufferUnderflowException if fewer than mLength bytes remain.
        byteBuffer.rewind();
        byteBuffer.get(mData, 0, mLength);
    }

    public void setLength(int mLength) {
        this.mLength = mLength;
    }

    public void setTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    @Override
    public String toString() {
        // Only the first 8 bytes are printed, and copyOf pads with zeros, so a 3-byte array prints
        // its 3 values followed by five 0s.
        return "PayLoadData{" +
                "mLength=" + mLength +
                ", mTimeStamp=" + mTimeStamp +
                ", mData=" + Arrays.toString(mData == null ? null : Arrays.copyOf(mData, 8)) +
                '}';
    }
}
