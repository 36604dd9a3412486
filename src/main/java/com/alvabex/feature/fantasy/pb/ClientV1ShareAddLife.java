/*
 * Encodes the share call's request and reply as protobuf nano messages. The request sends an app
 * number, a play type, the SDK version as text and a device number, and the reply returns an error
 * number and text. writeTo and computeSerializedSize leave out fields at their defaults and must
 * agree in order and conditions, so the computed size matches the bytes written. mergeFrom reads
 * tags until the input ends and skips unknown ones.
 */
package com.alvabex.feature.fantasy.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of the ClientV1ShareAddLife call. Fields are numbered from 1 in declaration order.
 */
public interface ClientV1ShareAddLife {

    /**
     * Request body. playType 0 is never sent, so the receiver reads it as absent.
     */
    final class client_v1_share_add_life_request extends MessageNano {
        public int appId = 0;
        public int playType = 0;
        /**
         * sdkVersion is a string in this message and must stay non-null, because equals is called
         * on it.
         */
        public String sdkVersion = "";
        public long deviceId = 0L;

        public client_v1_share_add_life_request() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (appId != 0) output.writeInt32(1, appId);
            if (playType != 0) output.writeInt32(2, playType);
            if (!sdkVersion.equals("")) output.writeString(3, sdkVersion);
            if (deviceId != 0) output.writeInt64(4, deviceId);
            // The base class's output follows the numbered fields, and computeSerializedSize
            // starts from the base size to match.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (appId != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, appId);
            if (playType != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, playType);
            if (!sdkVersion.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, sdkVersion);
            if (deviceId != 0) size += CodedOutputByteBufferNano.computeInt64Size(4, deviceId);
            return size;
        }

        @Override
        public client_v1_share_add_life_request mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns 0 once the input is used up, which returns the filled message.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        appId = input.readInt32();
                        break;
                    case 16:
                        playType = input.readInt32();
                        break;
                    // 26 is field 3, length-delimited (3 << 3 | 2), which matches the string type
                    // of sdkVersion.
                    case 26:
                        sdkVersion = input.readString();
                        break;
                    // 32 is field 4 with varint type. readInt64 keeps the full 64-bit device
                    // number.
                    case 32:
                        deviceId = input.readInt64();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reply body. errNo reads as 0 and errTips as empty when omitted.
     */
    final class client_v1_share_add_life_response extends MessageNano {
        public int errNo = 0;
        public String errTips = "";

        public client_v1_share_add_life_response() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (errNo != 0) output.writeInt32(1, errNo);
            if (!errTips.equals("")) output.writeString(2, errTips);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // A negative errNo takes a 10-byte varint, since int32 values are sign-extended to 64
            // bits on the wire.
            if (errNo != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, errNo);
            if (!errTips.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errTips);
            return size;
        }

        @Override
        public client_v1_share_add_life_response mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        errNo = input.readInt32();
                        break;
                    case 18:
                        errTips = input.readString();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

}
