/*
 * Protobuf-nano message for a response status, with an int code in field 1 and a text message in
 * field 2. writeTo and computeSerializedSize both skip fields that hold their default (0 or ""),
 * and their conditions must stay identical or the computed size will not match the bytes written.
 * mergeFrom reads tags until the input ends and overwrites only the fields present in the stream.
 */
package com.ss.android.pb.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BaseResponse extends MessageNano {
    private static volatile BaseResponse[] _emptyArray;
    public int statusCode = 0;
    public String statusMessage = "";

    public static BaseResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BaseResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public BaseResponse() {
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
    }

    public boolean isSuccess() {
        // Success means code 0, which is also the default, so a response with no field 1 at all
        // counts as successful.
        return this.statusCode == 0;
    }

    public static boolean isSuccess(BaseResponse response) {
        return response != null && response.isSuccess();
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.statusCode != 0) {
            output.writeInt32(1, this.statusCode);
        }
        if (!this.statusMessage.equals("")) {
            output.writeString(2, this.statusMessage);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.statusCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.statusCode);
        }
        if (this.statusMessage.equals("")) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeStringSize(2, this.statusMessage);
    }

    @Override
    public BaseResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            int value;
            switch (tag) {
                // readTag returns 0 once the input is exhausted.
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0). Only the codes 0, 1 and
                // 31009 are stored; any other value is read and dropped, so statusCode keeps its
                // prior value.
                case 8:
                    value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                        case 31009:
                            this.statusCode = value;
                            break;
                        default:
                            break;
                    }
                    break;
                case 18:
                    this.statusMessage = input.readString();
                    break;
                default:
                    // Unknown fields are skipped, and a false result (an end-group tag) stops
                    // parsing.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }
}
