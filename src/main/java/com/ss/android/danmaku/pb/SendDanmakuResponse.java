/*
 * Protocol buffer nano message answering a sent danmaku: the response header, the id of the new
 * item and a debug string. writeTo and computeSerializedSize share field order and default checks,
 * so a zero id or an empty debug string is left off the wire and reads back as the default.
 * mergeFrom reads tags until the input ends.
 */
package com.ss.android.danmaku.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.ss.android.pb.model.BaseResponse;

import java.io.IOException;

/**
 * Answer to a sent danmaku: 1 base_resp, 2 danmaku_id (the new item), 3 debug_info.
 */
public final class SendDanmakuResponse extends MessageNano {
    public BaseResponse baseResp;
    public long danmakuId;
    public String debugInfo = "";

    public SendDanmakuResponse() {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (baseResp != null) {
            output.writeMessage(1, baseResp);
        }
        if (danmakuId != 0L) {
            output.writeInt64(2, danmakuId);
        }
        if (!debugInfo.isEmpty()) {
            output.writeString(3, debugInfo);
        }
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (baseResp != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, baseResp);
        }
        if (danmakuId != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, danmakuId);
        }
        if (!debugInfo.isEmpty()) {
            size += CodedOutputByteBufferNano.computeStringSize(3, debugInfo);
        }
        return size;
    }

    @Override
    public SendDanmakuResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags are field number times 8 plus wire type: 10 is field 1 as a nested message,
                // 16 field 2 as a varint, 26 field 3 as length-delimited. An existing baseResp is
                // merged into, not replaced.
                case 10:
                    if (baseResp == null) {
                        baseResp = new BaseResponse();
                    }
                    input.readMessage(baseResp);
                    break;
                case 16:
                    danmakuId = input.readInt64();
                    break;
                case 26:
                    debugInfo = input.readString();
                    break;
                default:
                    // Other fields are skipped; false here means an end-group tag, which ends
                    // parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
