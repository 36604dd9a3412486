/*
 * Protocol buffer nano message for one page of danmaku: the response header, the items and the
 * time window of the video they cover. writeTo and computeSerializedSize visit the fields in the
 * same order and skip the same defaults (null message, zero long, empty string), so the computed
 * size always matches the bytes written. mergeFrom reads tags until the input ends and fills the
 * same fields, appending new items to data rather than replacing it.
 */
package com.ss.android.danmaku.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.ss.android.module.danmaku.Danmaku;
import com.ss.android.pb.model.BaseResponse;

import java.io.IOException;

/**
 * One page of danmaku: 1 base_resp, 2 data (repeated), 3 start_time, 4 end_time (ms of the
 * video), 5 default_input (hint for the input box).
 */
public final class GetDanmakuResponse extends MessageNano {
    public BaseResponse baseResp;
    public Danmaku[] data = Danmaku.emptyArray();
    public long startTime;
    public long endTime;
    public String defaultInput = "";

    public GetDanmakuResponse() {
        // -1 marks the serialized size as not yet computed, so the MessageNano base works it out
        // on first request.
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (baseResp != null) {
            output.writeMessage(1, baseResp);
        }
        // Null entries in data are skipped here and in computeSerializedSize, so they are neither
        // written nor counted.
        for (Danmaku d : data) {
            if (d != null) {
                output.writeMessage(2, d);
            }
        }
        if (startTime != 0L) {
            output.writeInt64(3, startTime);
        }
        if (endTime != 0L) {
            output.writeInt64(4, endTime);
        }
        if (!defaultInput.isEmpty()) {
            output.writeString(5, defaultInput);
        }
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (baseResp != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, baseResp);
        }
        for (Danmaku d : data) {
            if (d != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, d);
            }
        }
        if (startTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, startTime);
        }
        if (endTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, endTime);
        }
        if (!defaultInput.isEmpty()) {
            size += CodedOutputByteBufferNano.computeStringSize(5, defaultInput);
        }
        return size;
    }

    @Override
    public GetDanmakuResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each tag is field number times 8 plus wire type: 10 is field 1 length-delimited,
                // 18 field 2, 24 and 32 fields 3 and 4 as varints, 42 field 5. An existing
                // baseResp is merged into, not replaced.
                case 10:
                    if (baseResp == null) {
                        baseResp = new BaseResponse();
                    }
                    input.readMessage(baseResp);
                    break;
                case 18: {
                    // Counts the consecutive tag-18 records starting with the one just read; the
                    // loop reads each and consumes the tag between them but not after the last, so
                    // the outer readTag sees the next field. With 2 items held and 3 records, next
                    // has 5 slots: 0-1 copied, 2-4 read.
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    Danmaku[] next = new Danmaku[data.length + count];
                    System.arraycopy(data, 0, next, 0, data.length);
                    for (int i = data.length; i < next.length; i++) {
                        next[i] = new Danmaku();
                        input.readMessage(next[i]);
                        if (i < next.length - 1) {
                            input.readTag();
                        }
                    }
                    data = next;
                    break;
                }
                case 24:
                    startTime = input.readInt64();
                    break;
                case 32:
                    endTime = input.readInt64();
                    break;
                case 42:
                    defaultInput = input.readString();
                    break;
                default:
                    // Unknown fields are skipped; false means an end-group tag, which ends this
                    // message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
