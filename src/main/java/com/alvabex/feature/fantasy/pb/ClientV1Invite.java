/*
 * Covers requesting an invitation code with a pair of protobuf nano messages. The request sends
 * app and device numbers, and the reply returns an error number and text, the code as a string and
 * a count. In both, writeTo and computeSerializedSize skip fields at their defaults and must list
 * fields in the same order under the same conditions. mergeFrom reads tags until the input ends,
 * keeps the last value seen for each field and skips unknown tags.
 */
package com.alvabex.feature.fantasy.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of the ClientV1Invite call. Fields are numbered from 1 in declaration order.
 */
public interface ClientV1Invite {

    /**
     * Both fields are varints, so with both at zero the request encodes to no bytes.
     */
    final class client_v1_invite_request extends MessageNano {
        public int appId = 0;
        /**
         * deviceId is an int64, so values beyond the int range go out unchanged, using up to 10
         * varint bytes.
         */
        public long deviceId = 0L;

        public client_v1_invite_request() {
            // -1 marks the cached size as not yet computed.
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (appId != 0) output.writeInt32(1, appId);
            if (deviceId != 0) output.writeInt64(2, deviceId);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (appId != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, appId);
            if (deviceId != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, deviceId);
            return size;
        }

        @Override
        public client_v1_invite_request mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        appId = input.readInt32();
                        break;
                    // 16 is field 2 with varint type (2 << 3 | 0).
                    case 16:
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
     * Reply body. filledNum is written only when nonzero, so a count of 0 arrives as an absent
     * field and reads back as 0.
     */
    final class client_v1_invite_response extends MessageNano {
        public int errNo = 0;
        public String errTips = "";
        public String invitationCode = "";
        public int filledNum = 0;

        public client_v1_invite_response() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (errNo != 0) output.writeInt32(1, errNo);
            if (!errTips.equals("")) output.writeString(2, errTips);
            // Must stay non-null, as equals is called on it here and in computeSerializedSize.
            if (!invitationCode.equals("")) output.writeString(3, invitationCode);
            if (filledNum != 0) output.writeInt32(4, filledNum);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errNo != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, errNo);
            if (!errTips.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errTips);
            if (!invitationCode.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, invitationCode);
            if (filledNum != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, filledNum);
            return size;
        }

        @Override
        public client_v1_invite_response mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    case 26:
                        invitationCode = input.readString();
                        break;
                    // 32 is field 4 with varint type (4 << 3 | 0).
                    case 32:
                        filledNum = input.readInt32();
                        break;
                    default:
                        // Skips fields it does not know and returns early only on an end-group
                        // tag.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

}
