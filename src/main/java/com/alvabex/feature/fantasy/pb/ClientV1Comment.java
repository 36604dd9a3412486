/*
 * Models posting a comment on an activity as a pair of protobuf nano messages. The request carries
 * the activity id, comment text, user name, avatar address and app number. The reply returns an
 * error number and text plus the created comment as a nested struct. Serialisation leaves out
 * fields at their defaults, with writeTo and computeSerializedSize kept in the same order and
 * conditions. mergeFrom reads tags until the input ends, merges the nested comment into any
 * existing instance and skips unknown tags.
 */
package com.alvabex.feature.fantasy.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of the ClientV1Comment call. Fields are numbered from 1 in declaration order.
 */
public interface ClientV1Comment {

    /**
     * Request body. The three string fields must stay non-null, since both write paths call equals
     * on them, and an empty string is never sent.
     */
    final class client_v1_comment_request extends MessageNano {
        public long activityId = 0L;
        public String content = "";
        public String userName = "";
        public String avatarUrl = "";
        public int appId = 0;

        public client_v1_comment_request() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (activityId != 0) output.writeInt64(1, activityId);
            if (!content.equals("")) output.writeString(2, content);
            if (!userName.equals("")) output.writeString(3, userName);
            if (!avatarUrl.equals("")) output.writeString(4, avatarUrl);
            if (appId != 0) output.writeInt32(5, appId);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Adds each field's tag and payload size under the same conditions writeTo uses; keep
            // the two methods in step when adding fields.
            int size = super.computeSerializedSize();
            if (activityId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, activityId);
            if (!content.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, content);
            if (!userName.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, userName);
            if (!avatarUrl.equals("")) size += CodedOutputByteBufferNano.computeStringSize(4, avatarUrl);
            if (appId != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, appId);
            return size;
        }

        @Override
        public client_v1_comment_request mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        activityId = input.readInt64();
                        break;
                    case 18:
                        content = input.readString();
                        break;
                    // 26 is field 3, length-delimited (3 << 3 | 2). The 34 below is field 4, and
                    // 40 is field 5 with varint type.
                    case 26:
                        userName = input.readString();
                        break;
                    case 34:
                        avatarUrl = input.readString();
                        break;
                    case 40:
                        appId = input.readInt32();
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
     * Reply body. commentItem stays null if the reply did not carry field 3.
     */
    final class client_v1_comment_response extends MessageNano {
        public int errNo = 0;
        public String errTips = "";
        public Common.CommentItemStruct commentItem;

        public client_v1_comment_response() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (errNo != 0) output.writeInt32(1, errNo);
            if (!errTips.equals("")) output.writeString(2, errTips);
            // writeMessage writes the tag, then the nested size, then the nested bytes, so
            // computeMessageSize must include that same nested size.
            if (commentItem != null) output.writeMessage(3, commentItem);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (errNo != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, errNo);
            if (!errTips.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, errTips);
            if (commentItem != null) size += CodedOutputByteBufferNano.computeMessageSize(3, commentItem);
            return size;
        }

        @Override
        public client_v1_comment_response mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // Creates the struct only when absent, so a second field 3 merges into the
                    // first rather than replacing it.
                    case 26:
                        if (commentItem == null) commentItem = new Common.CommentItemStruct(); input.readMessage(commentItem);
                        break;
                    default:
                        // Unknown fields are skipped; only an end-group tag returns early.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

}
