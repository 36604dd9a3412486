/*
 * A protobuf-nano message holding the danmaku preferences. writeTo and computeSerializedSize walk
 * the same four fields in tag order and skip any field left at its default, so the two must change
 * together or the length given for this nested message will not match the bytes written. mergeFrom
 * reads keys until the input ends, overwrites the fields it knows and skips the rest.
 */
package com.ss.android.article.base.feature.settings;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DanmakuSettings extends MessageNano {
    /**
     * The allowed values for danmakuEnabled; DEFAULT is also what an absent field decodes to.
     */
    public static final int CLOSE = 2;
    public static final int DEFAULT = 0;
    public static final int OPEN = 1;
    public int danmakuEnabled;
    /**
     * The deprecated fields still travel as tags 2 and 3, so values parsed from input are written
     * back out unchanged.
     */
    @Deprecated
    private boolean sendDanmakuEnabled;
    public boolean sendDanmakuDisabled;
    @Deprecated
    private int version;

    public DanmakuSettings() {
        this.danmakuEnabled = 0;
        this.sendDanmakuEnabled = false;
        this.version = 0;
        this.sendDanmakuDisabled = false;
        // -1 marks the size as not yet computed, so getSerializedSize recomputes it on first use.
        this.cachedSize = -1;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // For example, danmakuEnabled = 1 writes key byte 8 (field 1, varint) followed by 1, two
        // bytes in all.
        if(this.danmakuEnabled != 0) {
            output.writeInt32(1, this.danmakuEnabled);
        }

        if(this.sendDanmakuEnabled) {
            output.writeBool(2, this.sendDanmakuEnabled);
        }

        if(this.version != 0) {
            output.writeInt32(3, this.version);
        }

        if(this.sendDanmakuDisabled) {
            output.writeBool(4, this.sendDanmakuDisabled);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(this.danmakuEnabled != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.danmakuEnabled);
        }

        if(this.sendDanmakuEnabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.sendDanmakuEnabled);
        }

        if(this.version != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.version);
        }

        if(this.sendDanmakuDisabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, this.sendDanmakuDisabled);
        }

        return size;
    }

    public DanmakuSettings mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with wire type 0. Values outside 0 to 2 are read but discarded,
                // which leaves the previous value.
                case 8:
                    int value = input.readInt32();
                    switch(value) {
                        case 0:
                        case 1:
                        case 2:
                            this.danmakuEnabled = value;
                            break;
                        default:
                            break;
                    }
                    break;
                case 16:
                    this.sendDanmakuEnabled = input.readBool();
                    break;
                case 24:
                    this.version = input.readInt32();
                    break;
                case 32:
                    this.sendDanmakuDisabled = input.readBool();
                    break;
                default:
                    // parseUnknownField skips a field it does not know; a false result, as for an
                    // end-group tag, stops parsing.
                    if(!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
