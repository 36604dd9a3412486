/*
 * Holds the reply of the comment brow call, an error number, an error text and a list of comment
 * items, in the protobuf nano wire format. The writer emits only non-default fields, and the size
 * pass mirrors it field for field. The reader loops over tags until end of input, overwriting the
 * scalars and appending comment items.
 */
package com.alvabex.feature.fantasy.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of the CommentV1Brow call. Fields are numbered from 1 in declaration order.
 */
public interface CommentV1Brow {

    /**
     * Reply payload. A zero errNo and an empty errTips are left off the wire, so a reader cannot
     * tell them apart from absent fields.
     */
    final class comment_v1_brow_response extends MessageNano {
        public int errNo = 0;
        public String errTips = "";
        public Common.CommentItemStruct[] commentData = new Common.CommentItemStruct[0];

        public comment_v1_brow_response() {
            // A minus one marks the serialized size as not yet computed, so the nano base class
            // runs computeSerializedSize the first time the size is asked for.
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (errNo != 0) output.writeInt32(1, errNo);
            if (!errTips.equals("")) output.writeString(2, errTips);
            // Each non-null item is written as tag 26, a varint length, then the item's fields;
            // null entries are dropped silently.
            for (Common.CommentItemStruct v : commentData) { if (v != null) output.writeMessage(3, v); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errNo != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, errNo);
            if (!errTips.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errTips);
            for (Common.CommentItemStruct v : commentData) { if (v != null) size += CodedOutputByteBufferNano.computeMessageSize(3, v); }
            return size;
        }

        @Override
        public comment_v1_brow_response mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                        { int n = WireFormatNano.getRepeatedFieldArrayLength(input, 26); int k = commentData.length; Common.CommentItemStruct[] a = java.util.Arrays.copyOf(commentData, k + n); for (; k < a.length; k++) { a[k] = new Common.CommentItemStruct(); input.readMessage(a[k]); if (k < a.length - 1) input.readTag(); } commentData = a; }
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
