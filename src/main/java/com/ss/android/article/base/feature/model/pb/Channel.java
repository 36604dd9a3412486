/*
 * Holds one channel record as a protobuf nano message, with three strings, two ints and a nested
 * list of child channels of the same type. writeTo and computeSerializedSize walk the same fields
 * in field-number order and skip default values, while mergeFrom reads tags until end of input,
 * overwriting scalars and appending children. Because children are Channel messages themselves,
 * both writing and parsing recurse into them.
 */
package com.ss.android.article.base.feature.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class Channel extends MessageNano {
    private static volatile Channel[] _emptyArray;
    public String category;
    public int flag;
    public String iconUrl;
    public String name;
    public Channel[] subChannel;
    public int type;

    /**
     * This is double-checked lazy initialization: the volatile field publishes the array to other
     * threads, and the InternalNano lock lets only one thread create it. The resulting shared
     * zero-length array saves each cleared message from allocating its own.
     */
    public static Channel[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Channel[0];
                }
            }
        }
        return _emptyArray;
    }

    public Channel() {
        clear();
    }

    /**
     * Resets every field to its proto default and sets cachedSize to -1, so the next size query
     * recomputes instead of reusing a stale value; returns this for chaining.
     */
    public Channel clear() {
        this.name = "";
        this.category = "";
        this.type = 0;
        this.iconUrl = "";
        this.flag = 0;
        this.subChannel = emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields equal to their default are left out of the output, so a reader that starts from
        // clear() gets the same values back.
        if (!this.name.equals("")) {
            output.writeString(1, this.name);
        }
        if (!this.category.equals("")) {
            output.writeString(2, this.category);
        }
        if (this.type != 0) {
            output.writeInt32(3, this.type);
        }
        if (!this.iconUrl.equals("")) {
            output.writeString(4, this.iconUrl);
        }
        if (this.flag != 0) {
            output.writeInt32(5, this.flag);
        }
        // Each child becomes a separate length-delimited field 6 entry; null slots are skipped, so
        // they vanish on a round trip.
        if (this.subChannel != null && this.subChannel.length > 0) {
            for (int i = 0; i < this.subChannel.length; i++) {
                Channel element = this.subChannel[i];
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The fields skipped here must be exactly the ones writeTo skips, otherwise the length
        // prefix a parent writes for this message would not match its bytes.
        int size = super.computeSerializedSize();
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        if (!this.category.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.category);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.type);
        }
        if (!this.iconUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.iconUrl);
        }
        if (this.flag != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.flag);
        }
        if (this.subChannel == null || this.subChannel.length <= 0) {
            return size;
        }
        for (int i = 0; i < this.subChannel.length; i++) {
            Channel element = this.subChannel[i];
            if (element != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, element);
            }
        }
        return size;
    }

    @Override
    public Channel mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // A tag is the field number shifted left three bits plus the wire type: 10 is
                // field 1 length-delimited, 24 is field 3 varint, 50 is field 6 length-delimited.
                if (tag == 10) {
                    this.name = input.readString();
                } else if (tag == 18) {
                    this.category = input.readString();
                } else if (tag == 24) {
                    this.type = input.readInt32();
                } else if (tag == 34) {
                    this.iconUrl = input.readString();
                } else if (tag == 40) {
                    this.flag = input.readInt32();
                } else if (tag == 50) {
                    // Counts the consecutive field 6 entries starting here, so the array grows
                    // once per run rather than once per child.
                    int i = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int i2 = this.subChannel == null ? 0 : this.subChannel.length;
                    Channel[] newArray = new Channel[(i + i2)];
                    if (i2 != 0) {
                        System.arraycopy(this.subChannel, 0, newArray, 0, i2);
                    }
                    // Example: with 2 existing children and 3 incoming, the array has length 5.
                    // This loop reads slots 2 and 3, consuming the next tag 50 after each, and
                    // slot 4 is read below without consuming a tag, leaving the following tag for
                    // the outer loop.
                    while (true) {
                        int i3 = newArray.length - 1;
                        i = i2;
                        if (i >= i3) {
                            break;
                        }
                        i2 = i + 1;
                        newArray[i] = new Channel();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new Channel();
                    input.readMessage(newArray[i]);
                    this.subChannel = newArray;
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Tag 0 means the input is exhausted.
                return this;
            }
        }
    }
}
