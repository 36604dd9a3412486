/*
 * Carries the request and reply for checking an invitation code as protobuf nano messages. The
 * request sends the code as a string along with app and device numbers, and the reply returns only
 * an error number and text. writeTo and computeSerializedSize each leave out fields at their
 * default value and must stay in matching order. mergeFrom reads tags until the input ends, keeps
 * the last value of a repeated scalar and skips unknown tags.
 */
package com.alvabex.feature.fantasy.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of the ClientV1CheckInvite call. Fields are numbered from 1 in declaration order.
 */
public interface ClientV1CheckInvite {

    /**
     * An empty invitationCode is not sent at all, so the receiver gets the same bytes as for an
     * unset code; the field must stay non-null because equals is called on it.
     */
    final class client_v1_check_invite_request extends MessageNano {
        public String invitationCode = "";
        public int appId = 0;
        /**
         * deviceId is a number in this message and goes out as an int64 varint under field 3.
         */
        public long deviceId = 0L;

        public client_v1_check_invite_request() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!invitationCode.equals("")) output.writeString(1, invitationCode);
            if (appId != 0) output.writeInt32(2, appId);
            if (deviceId != 0) output.writeInt64(3, deviceId);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // computeStringSize counts the tag, the length prefix and the UTF-8 bytes, so the
            // total matches what writeString emits.
            if (!invitationCode.equals("")) size += CodedOutputByteBufferNano.computeStringSize(1, invitationCode);
            if (appId != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, appId);
            if (deviceId != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, deviceId);
            return size;
        }

        @Override
        public client_v1_check_invite_request mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 10 is field 1, length-delimited (1 << 3 | 2).
                    case 10:
                        invitationCode = input.readString();
                        break;
                    case 16:
                        appId = input.readInt32();
                        break;
                    // 24 is field 3 with varint type. readInt64 takes the full 64-bit value.
                    case 24:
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
     * Reply body. errNo reads as 0 and errTips as empty when the sender left them out.
     */
    final class client_v1_check_invite_response extends MessageNano {
        public int errNo = 0;
        public String errTips = "";

        public client_v1_check_invite_response() {
            // -1 means no size has been cached yet.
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
            if (errNo != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, errNo);
            if (!errTips.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errTips);
            return size;
        }

        @Override
        public client_v1_check_invite_response mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        // Skips unrecognised fields and stops early only on an end-group tag.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

}
