/*
 * Defines the request and response messages for fetching rankings, written by hand in protobuf
 * nano form. The request carries two ints. The response carries an error code and text, six long
 * totals and two lists of RankItemStruct entries, and each entry nests a Common.UserStruct. In
 * every message, writeTo and computeSerializedSize must cover the same fields under the same skip
 * rules, and mergeFrom reads tags until the input ends.
 */
package com.alvabex.feature.fantasy.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of the RankData call. Fields are numbered from 1 in declaration order.
 */
public interface RankData {

    /**
     * Request with two int fields that both default to 0; a field holding 0 is not sent.
     */
    final class client_v1_rank_request extends MessageNano {
        public int rankType = 0;
        public int appId = 0;

        public client_v1_rank_request() {
            // -1 marks the size as not yet computed, so the first size query runs
            // computeSerializedSize.
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Zero is the default, so it is left off the wire; a reader that sees no field 1 keeps
            // rankType at 0, which is the same value.
            if (rankType != 0) output.writeInt32(1, rankType);
            if (appId != 0) output.writeInt32(2, appId);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Each condition here must match the one in writeTo, or the length prefix written for
            // this message as a nested field would disagree with the bytes that follow it.
            int size = super.computeSerializedSize();
            if (rankType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, rankType);
            if (appId != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, appId);
            return size;
        }

        @Override
        public client_v1_rank_request mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, which ends the merge.
                    case 0:
                        return this;
                    // A tag is the field number times 8 plus the wire type: 8 is field 1 as a
                    // varint and 16 is field 2 as a varint.
                    case 8:
                        rankType = input.readInt32();
                        break;
                    case 16:
                        appId = input.readInt32();
                        break;
                    default:
                        // Unknown fields are skipped and parsing goes on; a false result, which
                        // parseUnknownField gives for an end-group tag, stops the merge and keeps
                        // what was read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reply with an error code and text, six long totals and two ordered lists; every scalar left
     * at its default is omitted when written.
     */
    final class client_v1_rank_response extends MessageNano {
        public int errNo = 0;
        public String errTips = "";
        public long lastBonus = 0L;
        public long lastWinnerNum = 0L;
        public long lastRanking = 0L;
        public long totalRanking = 0L;
        public long userLastBonus = 0L;
        public long userTotalBonus = 0L;
        /**
         * Arrays start empty, not null, so the loops in writeTo, computeSerializedSize and
         * mergeFrom need no null check on the array itself; null elements are skipped when
         * written.
         */
        public RankItemStruct[] lastRank = new RankItemStruct[0];
        public RankItemStruct[] totalRank = new RankItemStruct[0];

        public client_v1_rank_response() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (errNo != 0) output.writeInt32(1, errNo);
            // An empty errTips counts as unset and is not written, matching the check in
            // computeSerializedSize.
            if (!errTips.equals("")) output.writeString(2, errTips);
            if (lastBonus != 0) output.writeInt64(3, lastBonus);
            if (lastWinnerNum != 0) output.writeInt64(4, lastWinnerNum);
            if (lastRanking != 0) output.writeInt64(5, lastRanking);
            if (totalRanking != 0) output.writeInt64(6, totalRanking);
            if (userLastBonus != 0) output.writeInt64(7, userLastBonus);
            if (userTotalBonus != 0) output.writeInt64(8, userTotalBonus);
            // Each list element goes out as its own length-delimited field 9 or 10, in array
            // order, so a reader rebuilds the list in the same order.
            for (RankItemStruct v : lastRank) { if (v != null) output.writeMessage(9, v); }
            for (RankItemStruct v : totalRank) { if (v != null) output.writeMessage(10, v); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errNo != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, errNo);
            if (!errTips.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errTips);
            if (lastBonus != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, lastBonus);
            if (lastWinnerNum != 0) size += CodedOutputByteBufferNano.computeInt64Size(4, lastWinnerNum);
            if (lastRanking != 0) size += CodedOutputByteBufferNano.computeInt64Size(5, lastRanking);
            if (totalRanking != 0) size += CodedOutputByteBufferNano.computeInt64Size(6, totalRanking);
            if (userLastBonus != 0) size += CodedOutputByteBufferNano.computeInt64Size(7, userLastBonus);
            if (userTotalBonus != 0) size += CodedOutputByteBufferNano.computeInt64Size(8, userTotalBonus);
            for (RankItemStruct v : lastRank) { if (v != null) size += CodedOutputByteBufferNano.computeMessageSize(9, v); }
            for (RankItemStruct v : totalRank) { if (v != null) size += CodedOutputByteBufferNano.computeMessageSize(10, v); }
            return size;
        }

        @Override
        public client_v1_rank_response mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        errNo = input.readInt32();
                        break;
                    // 18 is field 2 with wire type 2 (length-delimited), the way strings are sent;
                    // the long fields 3 to 8 follow as varint tags 24 to 64.
                    case 18:
                        errTips = input.readString();
                        break;
                    case 24:
                        lastBonus = input.readInt64();
                        break;
                    case 32:
                        lastWinnerNum = input.readInt64();
                        break;
                    case 40:
                        lastRanking = input.readInt64();
                        break;
                    case 48:
                        totalRanking = input.readInt64();
                        break;
                    case 56:
                        userLastBonus = input.readInt64();
                        break;
                    case 64:
                        userTotalBonus = input.readInt64();
                        break;
                    // 74 is field 9, length-delimited. The run of consecutive 74 tags is counted
                    // first, and the array grows by that count while keeping earlier items. The
                    // tag between items is consumed, but not the one after the last item. Example:
                    // lastRank holds 2 items and the input has 3 entries in a row, so n=3, k=2,
                    // the new array has length 5, and slots 2 to 4 are filled, with a tag read
                    // after slots 2 and 3.
                    case 74:
                        { int n = WireFormatNano.getRepeatedFieldArrayLength(input, 74); int k = lastRank.length; RankItemStruct[] a = java.util.Arrays.copyOf(lastRank, k + n); for (; k < a.length; k++) { a[k] = new RankItemStruct(); input.readMessage(a[k]); if (k < a.length - 1) input.readTag(); } lastRank = a; }
                        break;
                    // Same scheme as field 9, appending to totalRank.
                    case 82:
                        { int n = WireFormatNano.getRepeatedFieldArrayLength(input, 82); int k = totalRank.length; RankItemStruct[] a = java.util.Arrays.copyOf(totalRank, k + n); for (; k < a.length; k++) { a[k] = new RankItemStruct(); input.readMessage(a[k]); if (k < a.length - 1) input.readTag(); } totalRank = a; }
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
     * One ranking entry: a long amount, a flag and an optional nested user message that stays null
     * until it is set or read.
     */
    final class RankItemStruct extends MessageNano {
        public long bonus = 0L;
        public boolean duplicate = false;
        public Common.UserStruct user;

        public RankItemStruct() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (bonus != 0) output.writeInt64(1, bonus);
            // false is the default and is not written.
            if (duplicate) output.writeBool(2, duplicate);
            if (user != null) output.writeMessage(3, user);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (bonus != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, bonus);
            if (duplicate) size += CodedOutputByteBufferNano.computeBoolSize(2, duplicate);
            if (user != null) size += CodedOutputByteBufferNano.computeMessageSize(3, user);
            return size;
        }

        @Override
        public RankItemStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        bonus = input.readInt64();
                        break;
                    case 16:
                        duplicate = input.readBool();
                        break;
                    case 26:
                        // A repeated field 3 merges into the existing user object instead of
                        // replacing it; the object is created only the first time the field is
                        // seen.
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
