/*
 * Fetches the index page through one request and its reply. The request sends app, device and SDK
 * values. The reply returns an error number and text, a banner image string, a list of activity
 * entries and a nested video address struct. Each class is a protobuf nano message whose writeTo
 * and computeSerializedSize skip default fields in the same order. In mergeFrom the activity list
 * is a repeated field, so each run of consecutive entries is appended to the existing array, and
 * every entry is an ActivityInfo decoded by its own mergeFrom.
 */
package com.alvabex.feature.fantasy.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of the ClientV1IndexInfo call. Fields are numbered from 1 in declaration order.
 */
public interface ClientV1IndexInfo {

    /**
     * Request body. sdkVersion is an int64 in this message and is sent as field 3 only when
     * nonzero.
     */
    final class client_v1_index_info_request extends MessageNano {
        public int appId = 0;
        /**
         * Must stay non-null, because both write paths call equals on it.
         */
        public String deviceId = "";
        public long sdkVersion = 0L;

        public client_v1_index_info_request() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (appId != 0) output.writeInt32(1, appId);
            if (!deviceId.equals("")) output.writeString(2, deviceId);
            if (sdkVersion != 0) output.writeInt64(3, sdkVersion);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (appId != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, appId);
            if (!deviceId.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, deviceId);
            if (sdkVersion != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, sdkVersion);
            return size;
        }

        @Override
        public client_v1_index_info_request mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        appId = input.readInt32();
                        break;
                    case 18:
                        deviceId = input.readString();
                        break;
                    case 24:
                        sdkVersion = input.readInt64();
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

    final class client_v1_index_info_response extends MessageNano {
        public int errNo = 0;
        public String errTips = "";
        public String bannerImage = "";
        /**
         * Starts as an empty array rather than null, so the write loops and the append in
         * mergeFrom can use its length directly; it must stay non-null.
         */
        public ActivityInfo[] activityList = new ActivityInfo[0];
        public Common.LivingStreamUrlStruct warmupVideoAddr;

        public client_v1_index_info_response() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (errNo != 0) output.writeInt32(1, errNo);
            if (!errTips.equals("")) output.writeString(2, errTips);
            if (!bannerImage.equals("")) output.writeString(3, bannerImage);
            // Writes each non-null entry as its own field 4, in array order. Null slots are
            // skipped, and the size loop skips them the same way.
            for (ActivityInfo v : activityList) { if (v != null) output.writeMessage(4, v); }
            if (warmupVideoAddr != null) output.writeMessage(5, warmupVideoAddr);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errNo != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, errNo);
            if (!errTips.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errTips);
            if (!bannerImage.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, bannerImage);
            for (ActivityInfo v : activityList) { if (v != null) size += CodedOutputByteBufferNano.computeMessageSize(4, v); }
            if (warmupVideoAddr != null) size += CodedOutputByteBufferNano.computeMessageSize(5, warmupVideoAddr);
            return size;
        }

        @Override
        public client_v1_index_info_response mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        bannerImage = input.readString();
                        break;
                    // getRepeatedFieldArrayLength counts the run of consecutive tag-34 entries,
                    // starting with the one just read, and rewinds. The array then grows by that
                    // count, and each new slot is filled in turn, reading the next tag between
                    // entries but not after the last. For example, with 2 existing entries and 3
                    // in a row on the wire, n is 3, k starts at 2, a has length 5, and a[2], a[3]
                    // and a[4] are read with two tag reads between them.
                    case 34:
                        { int n = WireFormatNano.getRepeatedFieldArrayLength(input, 34); int k = activityList.length; ActivityInfo[] a = java.util.Arrays.copyOf(activityList, k + n); for (; k < a.length; k++) { a[k] = new ActivityInfo(); input.readMessage(a[k]); if (k < a.length - 1) input.readTag(); } activityList = a; }
                        break;
                    // 42 is field 5, length-delimited. An existing struct is reused, so a repeated
                    // field 5 merges into it.
                    case 42:
                        if (warmupVideoAddr == null) warmupVideoAddr = new Common.LivingStreamUrlStruct(); input.readMessage(warmupVideoAddr);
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
     * One activity entry of the index reply. It is encoded as a nested message, so its size is
     * written before it when it appears inside the list.
     */
    final class ActivityInfo extends MessageNano {
        public long activityId = 0L;
        /**
         * plannedTime is an int64 sent as field 2 only when nonzero.
         */
        public long plannedTime = 0L;
        public String prizeString = "";
        public String prizeColor = "";
        public String labelUrl = "";

        public ActivityInfo() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (activityId != 0) output.writeInt64(1, activityId);
            if (plannedTime != 0) output.writeInt64(2, plannedTime);
            if (!prizeString.equals("")) output.writeString(3, prizeString);
            if (!prizeColor.equals("")) output.writeString(4, prizeColor);
            if (!labelUrl.equals("")) output.writeString(5, labelUrl);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo field by field; the outer computeMessageSize relies on this total
            // for the length prefix.
            int size = super.computeSerializedSize();
            if (activityId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, activityId);
            if (plannedTime != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, plannedTime);
            if (!prizeString.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, prizeString);
            if (!prizeColor.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, prizeColor);
            if (!labelUrl.equals("")) size += CodedOutputByteBufferNano.computeStringSize(5, labelUrl);
            return size;
        }

        @Override
        public ActivityInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        activityId = input.readInt64();
                        break;
                    case 16:
                        plannedTime = input.readInt64();
                        break;
                    case 26:
                        prizeString = input.readString();
                        break;
                    case 34:
                        prizeColor = input.readString();
                        break;
                    case 42:
                        labelUrl = input.readString();
                        break;
                    default:
                        // Unknown fields inside an entry are skipped. readMessage limits reading
                        // to the entry's length, so tag 0 marks the end of the entry.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

}
