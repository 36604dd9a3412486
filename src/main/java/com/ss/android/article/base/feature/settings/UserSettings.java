/*
 * A protobuf-nano message of per-user feature flags, each boolean written as a varint only when
 * true. Tag numbers follow the write order, not the declaration order: field 1 is the deprecated
 * upload flag, 2 the OCR flag, 3 the upload-disabled flag and 4 the red-pack flag. mergeFrom reads
 * keys until the input ends and skips unknown fields.
 */
package com.ss.android.article.base.feature.settings;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserSettings extends MessageNano {
    public boolean hasRedPack;
    public boolean oCREnabled;
    /**
     * This field is private but is still read from and written to field 1, so a parsed value
     * round-trips.
     */
    @Deprecated
    private boolean uGCUploadEnabled;
    public boolean uGCUploadDisabled;

    public UserSettings() {
        this.uGCUploadEnabled = false;
        this.oCREnabled = false;
        this.uGCUploadDisabled = false;
        this.hasRedPack = false;
        // -1 means the serialized size has not been computed yet.
        this.cachedSize = -1;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if(this.uGCUploadEnabled) {
            output.writeBool(1, this.uGCUploadEnabled);
        }

        if(this.oCREnabled) {
            output.writeBool(2, this.oCREnabled);
        }

        if(this.uGCUploadDisabled) {
            output.writeBool(3, this.uGCUploadDisabled);
        }

        if(this.hasRedPack) {
            output.writeBool(4, this.hasRedPack);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each true flag adds two bytes, one key and one value, so four true flags give eight
        // bytes.
        if(this.uGCUploadEnabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, this.uGCUploadEnabled);
        }

        if(this.oCREnabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.oCREnabled);
        }

        if(this.uGCUploadDisabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(3, this.uGCUploadDisabled);
        }

        if(this.hasRedPack) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, this.hasRedPack);
        }

        return size;
    }

    public UserSettings mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return this;
                // Each key is the field number times eight plus wire type 0, so 8, 16, 24 and 32
                // map to fields 1 to 4.
                case 8:
                    this.uGCUploadEnabled = input.readBool();
                    break;
                case 16:
                    this.oCREnabled = input.readBool();
                    break;
                case 24:
                    this.uGCUploadDisabled = input.readBool();
                    break;
                case 32:
                    this.hasRedPack = input.readBool();
                    break;
                default:
                    if(!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
