/*
 * Nano protobuf request and response for the recover call. The request has the same first three
 * fields as the leave request and adds an optional question as field 4. The response carries only
 * an error number and error tips. Writing and sizing both leave out default values, and parsing
 * stops at end of input or an end-group tag.
 */
package com.alvabex.feature.fantasy.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of the AnswerV1Recover call. Fields are numbered from 1 in declaration order.
 */
public interface AnswerV1Recover {

    final class answer_v1_recover_request extends MessageNano {
        public long activityId = 0L;
        public int appId = 0;
        public int sdkVersion = 0;
        /**
         * Null unless set; writeTo leaves it out when null.
         */
        public Common.QuestionStruct question;

        public answer_v1_recover_request() {
            // -1 marks the serialized size as not yet computed.
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (activityId != 0) output.writeInt64(1, activityId);
            if (appId != 0) output.writeInt32(2, appId);
            if (sdkVersion != 0) output.writeInt32(3, sdkVersion);
            // The question is written as a length-delimited nested message. Its length comes from
            // its own computeSerializedSize.
            if (question != null) output.writeMessage(4, question);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must keep the same conditions as writeTo, or the question's length prefix would no
            // longer match its bytes.
            int size = super.computeSerializedSize();
            if (activityId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, activityId);
            if (appId != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, appId);
            if (sdkVersion != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, sdkVersion);
            if (question != null) size += CodedOutputByteBufferNano.computeMessageSize(4, question);
            return size;
        }

        @Override
        public answer_v1_recover_request mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        activityId = input.readInt64();
                        break;
                    case 16:
                        appId = input.readInt32();
                        break;
                    case 24:
                        // Tag 24 is field 3 as a varint.
                        sdkVersion = input.readInt32();
                        break;
                    case 34:
                        // Tag 34 is field 4, length-delimited (4 * 8 + 2). An existing question is
                        // merged into rather than replaced.
                        if (question == null) question = new Common.QuestionStruct(); input.readMessage(question);
                        break;
                    default:
                        // Unknown fields are skipped and lost on a later write; false means an
                        // end-group tag ended the message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    final class answer_v1_recover_response extends MessageNano {
        public int errNo = 0;
        public String errTips = "";

        public answer_v1_recover_response() {
            // -1 means the size is not cached yet.
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // errNo 0 is omitted, so a response without an error carries no field 1.
            if (errNo != 0) output.writeInt32(1, errNo);
            if (!errTips.equals("")) output.writeString(2, errTips);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Mirrors writeTo's tests for errNo and errTips.
            if (errNo != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, errNo);
            if (!errTips.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errTips);
            return size;
        }

        @Override
        public answer_v1_recover_response mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // Tag 8: errNo, field 1 varint.
                        errNo = input.readInt32();
                        break;
                    case 18:
                        // Tag 18: errTips, field 2, length-delimited.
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
