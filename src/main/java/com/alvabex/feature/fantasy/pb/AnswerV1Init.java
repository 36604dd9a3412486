/*
 * Nano protobuf request and response for the init call. Both messages leave out fields that hold
 * their defaults, size themselves with the same tests they use to write, and parse tags in a loop
 * until end of input or an end-group tag. The request has the same fields and tags as the index
 * request; the response carries only the error number, error tips and user.
 */
package com.alvabex.feature.fantasy.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of the AnswerV1Init call. Fields are numbered from 1 in declaration order.
 */
public interface AnswerV1Init {

    final class answer_v1_init_request extends MessageNano {
        public long activityId = 0L;
        public int appId = 0;
        public String deviceId = "";
        public int sdkVersion = 0;

        public answer_v1_init_request() {
            // -1 marks the serialized size as not yet computed.
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Zero and empty-string fields are omitted; on reading, their defaults give back the
            // same values.
            if (activityId != 0) output.writeInt64(1, activityId);
            if (appId != 0) output.writeInt32(2, appId);
            if (!deviceId.equals("")) output.writeString(3, deviceId);
            if (sdkVersion != 0) output.writeInt32(4, sdkVersion);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Kept in step with writeTo, so a nested length prefix matches the bytes written.
            int size = super.computeSerializedSize();
            if (activityId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, activityId);
            if (appId != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, appId);
            if (!deviceId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, deviceId);
            if (sdkVersion != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, sdkVersion);
            return size;
        }

        @Override
        public answer_v1_init_request mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // Tag 8 is field 1 as a varint, which is the field number times 8 plus
                        // wire type 0.
                        activityId = input.readInt64();
                        break;
                    case 16:
                        appId = input.readInt32();
                        break;
                    case 26:
                        // Tag 26 is field 3, length-delimited: 3 * 8 + 2.
                        deviceId = input.readString();
                        break;
                    case 32:
                        sdkVersion = input.readInt32();
                        break;
                    default:
                        // Unknown fields are skipped and dropped; a false result means an
                        // end-group tag ended the message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    final class answer_v1_init_response extends MessageNano {
        public int errNo = 0;
        public String errTips = "";
        /**
         * Null when absent; writeTo leaves it out and mergeFrom creates it on demand.
         */
        public Common.UserStruct user;

        public answer_v1_init_response() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (errNo != 0) output.writeInt32(1, errNo);
            if (!errTips.equals("")) output.writeString(2, errTips);
            // The nested user is written with a length prefix taken from its own cached size.
            if (user != null) output.writeMessage(3, user);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errNo != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, errNo);
            if (!errTips.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errTips);
            if (user != null) size += CodedOutputByteBufferNano.computeMessageSize(3, user);
            return size;
        }

        @Override
        public answer_v1_init_response mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        errNo = input.readInt32();
                        break;
                    // Tag 18 is field 2, length-delimited: 2 * 8 + 2.
                    case 18:
                        errTips = input.readString();
                        break;
                    case 26:
                        // A user already present is merged into rather than replaced.
                        if (user == null) user = new Common.UserStruct(); input.readMessage(user);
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
