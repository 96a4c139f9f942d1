/*
 * Hand-written protobuf codec for the first-version connect request, which carries three strings
 * and one int32 and is built through a Builder. Unlike the connect response, toByteArray leaves
 * out an empty string or a zero deviceType, both from the size sum and from the writes. The two
 * passes must therefore test the same conditions in the same order. parseFrom fills a fresh
 * Builder tag by tag, so absent fields keep the Builder defaults of empty strings and 0.
 */
package com.evrebex.maxhub.mobile.protocol.old.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * 第一版协议的连接请求，按 protobuf 编码（.proto 不在工程中，写法同生成类）：
 * <pre>
 * message RequestConnect {
 *   string deviceName = 1;
 *   int32 deviceType = 2;
 *   string deviceVersion = 3;
 *   string pinCode = 4;
 * }
 * </pre>
 */
public final class RequestConnectInfo {
    private RequestConnectInfo() {
    }

    public static final class RequestConnect {
        private final String mDeviceName;
        private final int mDeviceType;
        private final String mDeviceVersion;
        private final String mPinCode;

        /**
         * Copies the Builder's current values, so later setter calls on the same Builder do not
         * change an already built message.
         */
        private RequestConnect(Builder builder) {
            mDeviceName = builder.mDeviceName;
            mDeviceType = builder.mDeviceType;
            mDeviceVersion = builder.mDeviceVersion;
            mPinCode = builder.mPinCode;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getDeviceName() {
            return mDeviceName;
        }

        public int getDeviceType() {
            return mDeviceType;
        }

        public String getDeviceVersion() {
            return mDeviceVersion;
        }

        public String getPinCode() {
            return mPinCode;
        }

        public byte[] toByteArray() {
            int size = 0;
            // Each string must be non-null, since isEmpty is called on it here and again in the
            // write pass.
            if (!mDeviceName.isEmpty()) {
                // computeStringSize counts the tag, the length varint and the UTF-8 bytes; a
                // five-character ASCII name takes 1 + 1 + 5 = 7 bytes.
                size += CodedOutputStream.computeStringSize(1, mDeviceName);
            }
            if (mDeviceType != 0) {
                size += CodedOutputStream.computeInt32Size(2, mDeviceType);
            }
            if (!mDeviceVersion.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, mDeviceVersion);
            }
            if (!mPinCode.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, mPinCode);
            }
            // A message with every field at its default gives size 0 and an empty array.
            byte[] bytes = new byte[size];
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            try {
                if (!mDeviceName.isEmpty()) {
                    out.writeString(1, mDeviceName);
                }
                if (mDeviceType != 0) {
                    out.writeInt32(2, mDeviceType);
                }
                if (!mDeviceVersion.isEmpty()) {
                    out.writeString(3, mDeviceVersion);
                }
                if (!mPinCode.isEmpty()) {
                    out.writeString(4, mPinCode);
                }
                // Fails unless the writes filled exactly the size computed above, which catches
                // any drift between the two passes.
                out.checkNoSpaceLeft();
            } catch (IOException e) {
                // Cannot run short on a correctly sized array, so an IOException here signals
                // mismatched passes and is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return bytes;
        }

        public static RequestConnect parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            CodedInputStream in = CodedInputStream.newInstance(data);
            try {
                int tag;
                // Stops at the end of the data; an empty array builds a message with all defaults.
                while ((tag = in.readTag()) != 0) {
                    // The field number is the tag without its three wire-type bits; a repeated
                    // field overwrites the earlier value through the setter.
                    switch (tag >>> 3) {
                        case 1:
                            builder.setDeviceName(in.readString());
                            break;
                        case 2:
                            builder.setDeviceType(in.readInt32());
                            break;
                        case 3:
                            builder.setDeviceVersion(in.readString());
                            break;
                        case 4:
                            builder.setPinCode(in.readString());
                            break;
                        default:
                            // Unknown fields are skipped by wire type rather than failing the
                            // parse.
                            in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                // Wrapped so that callers see only InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e);
            }
            return builder.build();
        }

        public static final class Builder {
            /**
             * The defaults match the proto3 defaults that toByteArray omits, so a Builder with
             * nothing set encodes to zero bytes.
             */
            private String mDeviceName = "";
            private int mDeviceType;
            private String mDeviceVersion = "";
            private String mPinCode = "";

            private Builder() {
            }

            /**
             * No null check is made here; a null value fails later, in toByteArray.
             */
            public Builder setDeviceName(String deviceName) {
                mDeviceName = deviceName;
                return this;
            }

            public Builder setDeviceType(int deviceType) {
                mDeviceType = deviceType;
                return this;
            }

            public Builder setDeviceVersion(String deviceVersion) {
                mDeviceVersion = deviceVersion;
                return this;
            }

            public Builder setPinCode(String pinCode) {
                mPinCode = pinCode;
                return this;
            }

            /**
             * Each call makes a new message from the current values, so one Builder can build
             * several messages.
             */
            public RequestConnect build() {
                return new RequestConnect(this);
            }
        }
    }
}
