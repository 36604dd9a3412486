/*
 * Nano protobuf messages for the index call: a request, a response, the LastAnswerInfo nested in
 * the response, and a helper that reads repeated int64 values. Each message writes its fields in
 * ascending field order and leaves out scalar and nested fields that hold their defaults (0, empty
 * string, null). computeSerializedSize applies the same tests, so a stated length matches the
 * bytes written. mergeFrom loops over tags until end of input, and an unknown field it cannot skip
 * also ends the loop. Unknown fields are skipped, not kept.
 */
package com.alvabex.feature.fantasy.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of the AnswerV1Index call. Fields are numbered from 1 in declaration order.
 */
public interface AnswerV1Index {

    final class answer_v1_index_request extends MessageNano {
        public long activityId = 0L;
        public int appId = 0;
        public String deviceId = "";
        public int sdkVersion = 0;

        public answer_v1_index_request() {
            // -1 means the size is not yet computed; MessageNano computes it through
            // computeSerializedSize on first request and caches it.
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A field equal to its default is not written; a reader gets the same default because
            // the field is absent.
            if (activityId != 0) output.writeInt64(1, activityId);
            if (appId != 0) output.writeInt32(2, appId);
            if (!deviceId.equals("")) output.writeString(3, deviceId);
            if (sdkVersion != 0) output.writeInt32(4, sdkVersion);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // The conditions here must mirror writeTo exactly. When this message is nested, its
            // length prefix comes from this size, and any mismatch would corrupt the bytes that
            // follow.
            int size = super.computeSerializedSize();
            if (activityId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, activityId);
            if (appId != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, appId);
            if (!deviceId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, deviceId);
            if (sdkVersion != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, sdkVersion);
            return size;
        }

        @Override
        public answer_v1_index_request mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // A tag is the field number shifted left 3, ORed with the wire type. 8 and 16 are
                // fields 1 and 2 as varints, 26 is field 3 length-delimited (3 * 8 + 2), and 32 is
                // field 4.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        // readTag returns 0 at the end of the input.
                        return this;
                    case 8:
                        activityId = input.readInt64();
                        break;
                    case 16:
                        appId = input.readInt32();
                        break;
                    case 26:
                        deviceId = input.readString();
                        break;
                    case 32:
                        sdkVersion = input.readInt32();
                        break;
                    default:
                        // Fields with unknown numbers are skipped and lost. parseUnknownField
                        // returns false on an end-group tag, which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    final class answer_v1_index_response extends MessageNano {
        public int errNo = 0;
        public String errTips = "";
        /**
         * Nested messages stay null until set or parsed, and writeTo leaves null ones out.
         */
        public Common.UserStruct user;
        public Common.AuthStruct auth;
        public Common.ActivityConfigStruct activityConfig;
        public Common.ActivityConfigStruct nextActivityConfig;
        public long signCounter = 0L;
        public long isSign = 0L;
        public Common.HeartBeatStruct heartBeat;
        public LastAnswerInfo answer;
        /**
         * Starts as an empty array; null entries are skipped both when writing and when sizing.
         */
        public Common.LivingStreamUrlStruct[] stream = new Common.LivingStreamUrlStruct[0];

        public answer_v1_index_response() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (errNo != 0) output.writeInt32(1, errNo);
            if (!errTips.equals("")) output.writeString(2, errTips);
            if (user != null) output.writeMessage(3, user);
            if (auth != null) output.writeMessage(4, auth);
            if (activityConfig != null) output.writeMessage(5, activityConfig);
            if (nextActivityConfig != null) output.writeMessage(6, nextActivityConfig);
            if (signCounter != 0) output.writeInt64(7, signCounter);
            if (isSign != 0) output.writeInt64(8, isSign);
            if (heartBeat != null) output.writeMessage(9, heartBeat);
            if (answer != null) output.writeMessage(10, answer);
            // Each element becomes its own field-11 record.
            for (Common.LivingStreamUrlStruct v : stream) { if (v != null) output.writeMessage(11, v); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errNo != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, errNo);
            if (!errTips.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errTips);
            if (user != null) size += CodedOutputByteBufferNano.computeMessageSize(3, user);
            if (auth != null) size += CodedOutputByteBufferNano.computeMessageSize(4, auth);
            if (activityConfig != null) size += CodedOutputByteBufferNano.computeMessageSize(5, activityConfig);
            if (nextActivityConfig != null) size += CodedOutputByteBufferNano.computeMessageSize(6, nextActivityConfig);
            if (signCounter != 0) size += CodedOutputByteBufferNano.computeInt64Size(7, signCounter);
            if (isSign != 0) size += CodedOutputByteBufferNano.computeInt64Size(8, isSign);
            if (heartBeat != null) size += CodedOutputByteBufferNano.computeMessageSize(9, heartBeat);
            if (answer != null) size += CodedOutputByteBufferNano.computeMessageSize(10, answer);
            for (Common.LivingStreamUrlStruct v : stream) { if (v != null) size += CodedOutputByteBufferNano.computeMessageSize(11, v); }
            return size;
        }

        @Override
        public answer_v1_index_response mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        // An existing instance is reused, so a second field-3 record merges into
                        // it instead of replacing it.
                        if (user == null) user = new Common.UserStruct(); input.readMessage(user);
                        break;
                    case 34:
                        if (auth == null) auth = new Common.AuthStruct(); input.readMessage(auth);
                        break;
                    case 42:
                        if (activityConfig == null) activityConfig = new Common.ActivityConfigStruct(); input.readMessage(activityConfig);
                        break;
                    case 50:
                        if (nextActivityConfig == null) nextActivityConfig = new Common.ActivityConfigStruct(); input.readMessage(nextActivityConfig);
                        break;
                    case 56:
                        signCounter = input.readInt64();
                        break;
                    case 64:
                        isSign = input.readInt64();
                        break;
                    case 74:
                        if (heartBeat == null) heartBeat = new Common.HeartBeatStruct(); input.readMessage(heartBeat);
                        break;
                    case 82:
                        if (answer == null) answer = new LastAnswerInfo(); input.readMessage(answer);
                        break;
                    // Tag 90 is field 11, length-delimited. getRepeatedFieldArrayLength counts the
                    // run of consecutive field-11 records and rewinds to the first one. The array
                    // then grows by that count and each new slot is read in turn. A readTag
                    // between items consumes the next record's tag; there is none after the last
                    // item, because the loop reads the following tag itself. For example, with 1
                    // stream already present and 2 records in a row, the array becomes length 3
                    // and slots 1 and 2 are filled.
                    case 90:
                        { int n = WireFormatNano.getRepeatedFieldArrayLength(input, 90); int k = stream.length; Common.LivingStreamUrlStruct[] a = java.util.Arrays.copyOf(stream, k + n); for (; k < a.length; k++) { a[k] = new Common.LivingStreamUrlStruct(); input.readMessage(a[k]); if (k < a.length - 1) input.readTag(); } stream = a; }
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

    final class LastAnswerInfo extends MessageNano {
        public long questionId = 0L;
        /**
         * Starts as the shared empty array; appending builds a new array with copyOf, so the
         * shared one is never written to.
         */
        public long[] options = WireFormatNano.EMPTY_LONG_ARRAY;
        public long useLife = 0L;

        public LastAnswerInfo() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (questionId != 0) output.writeInt64(1, questionId);
            // Options are written unpacked, one field-2 varint per element, and zeros are
            // included, unlike the scalar fields.
            for (long v : options) { output.writeInt64(2, v); }
            if (useLife != 0) output.writeInt64(3, useLife);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (questionId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, questionId);
            // Mirrors writeTo: every element is counted, zeros too.
            for (long v : options) { size += CodedOutputByteBufferNano.computeInt64Size(2, v); }
            if (useLife != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, useLife);
            return size;
        }

        @Override
        public LastAnswerInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        questionId = input.readInt64();
                        break;
                    case 16:
                        // Only the unpacked encoding arrives as tag 16. A packed list would come
                        // as tag 18 and fall to the default branch, where it is skipped.
                        options = Repeated.appendLongs(input, 16, options);
                        break;
                    case 24:
                        useLife = input.readInt64();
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

    final class Repeated {
        private Repeated() {
        }

        /**
         * Appends a run of consecutive int64 records to old. With old of length 2 and three tag-16
         * records in a row, the result has length 5, slots 2 to 4 are read, and readTag runs twice
         * between them.
         */
        static long[] appendLongs(CodedInputByteBufferNano input, int tag, long[] old) throws IOException {
            int n = WireFormatNano.getRepeatedFieldArrayLength(input, tag);
            long[] a = java.util.Arrays.copyOf(old, old.length + n);
            for (int k = old.length; k < a.length; k++) {
                a[k] = input.readInt64();
                // No readTag after the last value, because the caller's loop reads the next tag.
                if (k < a.length - 1) input.readTag();
            }
            return a;
        }
    }
}
