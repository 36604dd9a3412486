/*
 * Parses and serializes a category-list response as a protobuf nano message, made of a repeated
 * list of Channel entries, an int refresh style and an optional nested BaseResponse. When the
 * followTabInFeedTest setting in AppSettings is enabled, mergeFrom calls tryToAddFollowChannel
 * after appending each run of channel entries, and that call may prepend a synthesized follow
 * channel. The parsed list can therefore hold one more entry than the wire data, and writeTo would
 * serialize that entry too.
 */
package com.ss.android.article.base.feature.model.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.pb.model.BaseResponse;
import java.io.IOException;

public final class GetCategoryV2Response extends MessageNano {
    private static volatile GetCategoryV2Response[] _emptyArray;
    public BaseResponse baseResp;
    public Channel[] data;
    public int refreshStyle;

    public static GetCategoryV2Response[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetCategoryV2Response[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetCategoryV2Response() {
        clear();
    }

    /**
     * baseResp starts as null rather than as an empty message, so it is written only when set. A
     * cachedSize of -1 forces the size to be recomputed.
     */
    public GetCategoryV2Response clear() {
        this.data = Channel.emptyArray();
        this.refreshStyle = 0;
        this.baseResp = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Channels go out in array order as repeated field 1 entries, and null slots are skipped.
        if (this.data != null && this.data.length > 0) {
            for (int i = 0; i < this.data.length; i++) {
                Channel element = this.data[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (this.refreshStyle != 0) {
            output.writeInt32(2, this.refreshStyle);
        }
        if (this.baseResp != null) {
            output.writeMessage(3, this.baseResp);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The checks here mirror writeTo field by field, so the computed length equals the bytes
        // actually written.
        int size = super.computeSerializedSize();
        if (this.data != null && this.data.length > 0) {
            for (int i = 0; i < this.data.length; i++) {
                Channel element = this.data[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (this.refreshStyle != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.refreshStyle);
        }
        if (this.baseResp != null) {
            return size + CodedOutputByteBufferNano.computeMessageSize(3, this.baseResp);
        }
        return size;
    }

    @Override
    public GetCategoryV2Response mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 16 is field 2 as a varint (refreshStyle), 26 is field 3 length-delimited
            // (baseResp), and 10, handled in the else branch, is field 1 length-delimited (data).
            if (tag != 10) {
                if (tag == 16) {
                    this.refreshStyle = input.readInt32();
                } else if (tag == 26) {
                    // A repeated baseResp entry merges into the existing object instead of
                    // replacing it.
                    if (this.baseResp == null) {
                        this.baseResp = new BaseResponse();
                    }
                    input.readMessage(this.baseResp);
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Counts the run of consecutive tag-10 entries so the array is resized once, then
                // appends them after any channels already held.
                int i = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                int i2 = this.data == null ? 0 : this.data.length;
                Channel[] newArray = new Channel[(i + i2)];
                if (i2 != 0) {
                    System.arraycopy(this.data, 0, newArray, 0, i2);
                }
                // Every new channel except the last is read here, and the next tag 10 is consumed
                // after each. Example: with 0 held and 4 incoming, slots 0 to 2 fill here and slot
                // 3 fills after the loop, which leaves the following tag for the outer loop.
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
                this.data = newArray;
                // This runs after every run of channel entries. Later runs never add a second
                // follow channel, because the scan then finds the one already inserted.
                if (AppSettings.getInstance().followTabInFeedTest.isEnabled()) {
                    tryToAddFollowChannel();
                }
            }
        }
    }

    /** Puts a follow channel in front of the list when none is present yet. */
    private void tryToAddFollowChannel() {
        // A null or empty list is left alone, so an empty response never gains a lone follow
        // channel.
        if (this.data != null && this.data.length != 0) {
            boolean hasFollowChannel = false;
            // Matching is by category only; a channel with another name or type still counts as
            // present.
            for (Channel channel : this.data) {
                if ("subv_user_follow".equals(channel.category)) {
                    hasFollowChannel = true;
                }
            }
            if (!hasFollowChannel) {
                Channel[] oldChannels = this.data;
                // Example: data [A, B] becomes [follow, A, B], with the old channels keeping their
                // order at one index higher.
                Channel[] newChannels = new Channel[(oldChannels.length + 1)];
                // The new channel starts from Channel defaults, so its icon URL is empty and its
                // flag is 0; only the category, name and type are set.
                Channel followChannel = new Channel();
                followChannel.category = "subv_user_follow";
                followChannel.name = "关注";
                followChannel.type = 4;
                newChannels[0] = followChannel;
                System.arraycopy(oldChannels, 0, newChannels, 1, oldChannels.length);
                this.data = newChannels;
            }
        }
    }
}
