/*
 * Defines the request and reply for submitting an answer as protobuf nano messages that write
 * themselves to, and read themselves from, the protobuf wire format. In each class, writeTo and
 * computeSerializedSize skip any field left at its default (zero, empty string or null), and they
 * list fields in the same order, so the size computed up front matches the bytes written.
 * mergeFrom reads tags until the input ends. It assigns scalars, merges the nested answer struct
 * into any existing instance and skips tags it does not know. The request carries ids plus a
 * nested answer, and the reply carries only an error number and text.
 */
package com.alvabex.feature.fantasy.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of the AnswerV1Submit call. Fields are numbered from 1 in declaration order.
 */
public interface AnswerV1Submit {

    /**
     * Request body. A value left at zero, empty or null is absent on the wire, so the receiver
     * cannot tell it apart from one never set.
     */
    final class answer_v1_submit_request extends MessageNano {
        public long activityId = 0L;
        public long questionId = 0L;
        /**
         * Null means the answer is not sent; mergeFrom creates it on demand.
         */
        public Common.AnswerStruct answers;
        public int appId = 0;
        /**
         * Must stay non-null, because writeTo and computeSerializedSize call equals on it.
         */
        public String deviceId = "";
        public int sdkVersion = 0;

        public answer_v1_submit_request() {
            // -1 marks the size as not yet computed, so the base class calls computeSerializedSize
            // the first time a size is needed.
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (activityId != 0) output.writeInt64(1, activityId);
            if (questionId != 0) output.writeInt64(2, questionId);
            if (answers != null) output.writeMessage(3, answers);
            if (appId != 0) output.writeInt32(4, appId);
            if (!deviceId.equals("")) output.writeString(5, deviceId);
            if (sdkVersion != 0) output.writeInt32(6, sdkVersion);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the base class's size and adds each field under the same condition
            // writeTo uses. A field added to one method must be added to the other, or the
            // computed size will not match the bytes written.
            int size = super.computeSerializedSize();
            if (activityId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, activityId);
            if (questionId != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, questionId);
            if (answers != null) size += CodedOutputByteBufferNano.computeMessageSize(3, answers);
            if (appId != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, appId);
            if (!deviceId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(5, deviceId);
            if (sdkVersion != 0) size += CodedOutputByteBufferNano.computeInt32Size(6, sdkVersion);
            return size;
        }

        @Override
        public answer_v1_submit_request mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // A tag packs field number and wire type as (number << 3) | type. readTag returns
                // 0 at the end of the input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 with varint type (1 << 3 | 0), and 16 below is field 2.
                    case 8:
                        activityId = input.readInt64();
                        break;
                    case 16:
                        questionId = input.readInt64();
                        break;
                    // 26 is field 3, length-delimited (3 << 3 | 2). An existing struct is reused,
                    // so a second field 3 merges into the earlier one instead of replacing it.
                    case 26:
                        if (answers == null) answers = new Common.AnswerStruct(); input.readMessage(answers);
                        break;
                    case 32:
                        appId = input.readInt32();
                        break;
                    case 42:
                        deviceId = input.readString();
                        break;
                    // 48 is field 6 with varint type (6 << 3 | 0).
                    case 48:
                        sdkVersion = input.readInt32();
                        break;
                    default:
                        // Unknown tags are skipped, so a message with extra fields still parses.
                        // parseUnknownField returns false on an end-group tag, which stops this
                        // message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reply body. errNo reads as 0 when absent, since zero is never written, and errTips stays
     * empty.
     */
    final class answer_v1_submit_response extends MessageNano {
        public int errNo = 0;
        public String errTips = "";

        public answer_v1_submit_response() {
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
            // A negative errNo is encoded as a 10-byte varint, so it costs more than a small
            // positive code.
            if (errNo != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, errNo);
            if (!errTips.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errTips);
            return size;
        }

        @Override
        public answer_v1_submit_response mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
