/*
 * A protobuf-nano message with a red-pack flag (field 1, varint) and a URL string (field 2,
 * length-delimited). Fields at their defaults, false and the empty string, are not written, and
 * computeSerializedSize follows writeTo so that nested encoding gets the right length.
 */
package com.ss.android.article.base.feature.settings;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RedPackSettings extends MessageNano {
    public boolean hasRedPack;
    public String redPackUrl;

    public RedPackSettings() {
        this.hasRedPack = false;
        // redPackUrl has to stay non-null, because writeTo and computeSerializedSize call equals
        // on it.
        this.redPackUrl = "";
        this.cachedSize = -1;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if(this.hasRedPack) {
            output.writeBool(1, this.hasRedPack);
        }

        if(!this.redPackUrl.equals("")) {
            output.writeString(2, this.redPackUrl);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(this.hasRedPack) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, this.hasRedPack);
        }

        // For example, "ab" costs one key byte, one length byte and two content bytes, four in
        // all.
        if(!this.redPackUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.redPackUrl);
        }

        return size;
    }

    public RedPackSettings mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return this;
                case 8:
                    this.hasRedPack = input.readBool();
                    break;
                // Tag 18 is field 2 with wire type 2, a length-prefixed string.
                case 18:
                    this.redPackUrl = input.readString();
                    break;
                default:
                    // Unknown fields are skipped; a false result ends parsing.
                    if(!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
