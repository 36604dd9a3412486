/*
 * A nano protobuf message with one optional field, base_resp (field 1), written only when set and
 * read by merging into a BaseResponse created on first use; unknown fields are skipped.
 */
package com.ss.android.danmaku.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.ss.android.pb.model.BaseResponse;

import java.io.IOException;

/**
 * Answer to a digg or bury: 1 base_resp.
 */
public final class DanmakuActionResponse extends MessageNano {
    public BaseResponse baseResp;

    public DanmakuActionResponse() {
        // -1 marks the serialized size as not yet computed.
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (baseResp != null) {
            output.writeMessage(1, baseResp);
        }
    }

    @Override
    protected int computeSerializedSize() {
        return baseResp != null ? CodedOutputByteBufferNano.computeMessageSize(1, baseResp) : 0;
    }

    @Override
    public DanmakuActionResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // readTag returns 0 at the end of the input.
            if (tag == 0) {
                return this;
            }
            // 10 is field 1 with wire type 2 (length-delimited): 1 << 3 | 2.
            if (tag == 10) {
                if (baseResp == null) {
                    baseResp = new BaseResponse();
                }
                // A repeated field 1 merges into the same object instead of replacing it.
                input.readMessage(baseResp);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
