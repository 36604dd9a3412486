/*
 * Protobuf-nano message describing a user profile: id, name, avatar, follow state and counts,
 * verification flag and text, description and auth info, in fields 1 to 10. writeTo emits the
 * fields in field-number order and skips any that hold the default value. computeSerializedSize
 * applies the same tests, so the two must be edited together. mergeFrom dispatches on each wire
 * tag and overwrites the matching field, leaving absent fields as they were, so merging into a
 * reused instance keeps stale values.
 */
package com.ss.android.pb.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserInfo extends MessageNano {
    /**
     * Shared zero-length array created once under the library's lazy-init lock; volatile lets the
     * double-checked read in emptyArray see the fully built array.
     */
    private static volatile UserInfo[] _emptyArray;
    public String avatarUrl = "";
    public String description = "";
    public boolean followed = false;
    public long followerCount = 0;
    public long followingCount = 0;
    public String name = "";
    public long userId = 0;
    public String userAuthInfo = "";
    public boolean userVerified = false;
    public String verifiedContent = "";

    public static UserInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserInfo() {
        // -1 tells MessageNano that the cached size is unknown, so computeSerializedSize runs on
        // first use.
        this.cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.userId != 0) {
            // Negative ids are still written as int64 varints, which take ten bytes each.
            output.writeInt64(1, this.userId);
        }
        if (!this.name.equals("")) {
            output.writeString(2, this.name);
        }
        if (!this.avatarUrl.equals("")) {
            output.writeString(3, this.avatarUrl);
        }
        if (this.followed) {
            output.writeBool(4, this.followed);
        }
        if (this.followerCount != 0) {
            output.writeInt64(5, this.followerCount);
        }
        if (this.followingCount != 0) {
            output.writeInt64(6, this.followingCount);
        }
        if (this.userVerified) {
            output.writeBool(7, this.userVerified);
        }
        if (!this.verifiedContent.equals("")) {
            output.writeString(8, this.verifiedContent);
        }
        if (!this.description.equals("")) {
            output.writeString(9, this.description);
        }
        if (!this.userAuthInfo.equals("")) {
            output.writeString(10, this.userAuthInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base class's size so the total mirrors writeTo, which also ends with
        // super.writeTo.
        int size = super.computeSerializedSize();
        if (this.userId != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.userId);
        }
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        if (!this.avatarUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.avatarUrl);
        }
        if (this.followed) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, this.followed);
        }
        if (this.followerCount != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, this.followerCount);
        }
        if (this.followingCount != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, this.followingCount);
        }
        if (this.userVerified) {
            size += CodedOutputByteBufferNano.computeBoolSize(7, this.userVerified);
        }
        if (!this.verifiedContent.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.verifiedContent);
        }
        if (!this.description.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.description);
        }
        // An empty userAuthInfo returns early; otherwise its tagged, length-prefixed size is
        // added.
        if (this.userAuthInfo.equals("")) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeStringSize(10, this.userAuthInfo);
    }

    @Override
    public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left three bits plus the wire type, 0 for
            // varints and 2 for length-delimited strings. For example, 66 is 8 << 3 | 2, which is
            // field 8, verifiedContent, and 56 is 7 << 3 | 0, which is field 7, userVerified.
            int tag = input.readTag();
            switch (tag) {
                // readTag yields 0 once the buffer is exhausted, which ends the loop.
                case 0:
                    return this;
                case 8:
                    this.userId = input.readInt64();
                    break;
                case 18:
                    this.name = input.readString();
                    break;
                case 26:
                    this.avatarUrl = input.readString();
                    break;
                case 32:
                    this.followed = input.readBool();
                    break;
                case 40:
                    this.followerCount = input.readInt64();
                    break;
                case 48:
                    this.followingCount = input.readInt64();
                    break;
                case 56:
                    this.userVerified = input.readBool();
                    break;
                case 66:
                    this.verifiedContent = input.readString();
                    break;
                case 74:
                    this.description = input.readString();
                    break;
                case 82:
                    this.userAuthInfo = input.readString();
                    break;
                // Tags not listed here are skipped, including a known field number with an
                // unexpected wire type, such as field 1 sent as tag 10. Parsing stops if
                // parseUnknownField returns false.
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }
}
