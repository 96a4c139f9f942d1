/*
 * Hand-written protobuf codec for the first-version connect response, which carries three int32
 * fields. toByteArray sums the exact size with the CodedOutputStream size helpers and then writes
 * the fields in tag order. parseFrom reads tags until the end of the input, skips unknown fields
 * and leaves absent ones at 0. Because every field is always written, a round trip reproduces all
 * three values.
 */
package com.evrebex.maxhub.mobile.protocol.old.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * 第一版协议的连接应答，按 protobuf 编码（.proto 不在工程中，写法同生成类）：
 * <pre>
 * message ConnectResponse {
 *   int32 resultType = 1;      // 1 连接成功，-100 拒绝，-102 安全模式等待
 *   int32 receiverType = 2;
 *   int32 maxWindowCount = 3;
 * }
 * </pre>
 */
public final class ConnectResponseInfo {
    /**
     * Only a namespace for the nested message class; it is never instantiated.
     */
    private ConnectResponseInfo() {
    }

    public static final class ConnectResponse {
        private final int mResultType;
        private final int mReceiverType;
        private final int mMaxWindowCount;

        private ConnectResponse(int resultType, int receiverType, int maxWindowCount) {
            mResultType = resultType;
            mReceiverType = receiverType;
            mMaxWindowCount = maxWindowCount;
        }

        /** The panel's answer (what a receiver builds). */
        public static ConnectResponse of(int resultType, int receiverType, int maxWindowCount) {
            return new ConnectResponse(resultType, receiverType, maxWindowCount);
        }

        public int getResultType() {
            return mResultType;
        }

        public int getReceiverType() {
            return mReceiverType;
        }

        public int getMaxWindowCount() {
            return mMaxWindowCount;
        }

        public byte[] toByteArray() {
            // Every field is counted and written even when it is 0, so the message is never empty:
            // values 1, 0, 0 give six bytes, two per field, while a negative value such as -100
            // takes eleven bytes for its field because an int32 negative is sign-extended to a
            // ten-byte varint.
            int size = CodedOutputStream.computeInt32Size(1, mResultType)
                    + CodedOutputStream.computeInt32Size(2, mReceiverType)
                    + CodedOutputStream.computeInt32Size(3, mMaxWindowCount);
            byte[] bytes = new byte[size];
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            try {
                out.writeInt32(1, mResultType);
                out.writeInt32(2, mReceiverType);
                out.writeInt32(3, mMaxWindowCount);
                // Throws if the bytes written do not fill the array exactly, so the size sum and
                // the writes must list the same fields.
                out.checkNoSpaceLeft();
            } catch (IOException e) {
                // Writing into an array of the computed size cannot run short, so an IOException
                // here means the two steps disagree; it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return bytes;
        }

        public static ConnectResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            int resultType = 0;
            int receiverType = 0;
            int maxWindowCount = 0;
            CodedInputStream in = CodedInputStream.newInstance(data);
            try {
                int tag;
                // readTag returns 0 at the end of the data, which ends the loop; an empty array
                // therefore yields all three fields as 0.
                while ((tag = in.readTag()) != 0) {
                    // Shifting off the low three wire-type bits leaves the field number; if a
                    // field number repeats, the last value wins.
                    switch (tag >>> 3) {
                        case 1:
                            resultType = in.readInt32();
                            break;
                        case 2:
                            receiverType = in.readInt32();
                            break;
                        case 3:
                            maxWindowCount = in.readInt32();
                            break;
                        default:
                            // Unknown field numbers are skipped according to their wire type, so
                            // extra fields from a sender do not stop parsing.
                            in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                // Other I/O errors are wrapped so that callers handle a single checked exception
                // type.
                throw new InvalidProtocolBufferException(e);
            }
            return new ConnectResponse(resultType, receiverType, maxWindowCount);
        }
    }
}
