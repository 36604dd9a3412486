/*
 * The top-level settings message, which wraps a base response and the user, danmaku and red-pack
 * sub-messages as length-delimited fields 1 to 4. A sub-message is written only when it is
 * non-null, and computeSerializedSize follows writeTo so the length prefixes match. writeTo never
 * emits did and uid, so they do not survive a serialize and parse.
 */
package com.ss.android.article.base.feature.settings;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.ss.android.pb.model.BaseResponse;

import java.io.IOException;

public final class VideoSettings extends MessageNano {
    public BaseResponse baseResp;
    public UserSettings userSettings;
    public DanmakuSettings danmakuSettings;
    public RedPackSettings redpackSettings;
    /**
     * The settings manager sets these to record which device and user the settings belong to.
     */
    public transient String did;
    public transient long uid;

    public VideoSettings() {
        this.clear();
    }

    /**
     * Resets the four sub-messages and the size cache but leaves did and uid as they are; returns
     * this for chaining.
     */
    public VideoSettings clear() {
        this.baseResp = null;
        this.userSettings = null;
        this.danmakuSettings = null;
        this.redpackSettings = null;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if(this.baseResp != null) {
            output.writeMessage(1, this.baseResp);
        }

        if(this.userSettings != null) {
            output.writeMessage(2, this.userSettings);
        }

        if(this.danmakuSettings != null) {
            output.writeMessage(3, this.danmakuSettings);
        }

        if(this.redpackSettings != null) {
            output.writeMessage(4, this.redpackSettings);
        }

        super.writeTo(output);
    }

    /**
     * Each sub-message that is present costs one key byte, a varint length and its own serialized
     * size.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(this.baseResp != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.baseResp);
        }

        if(this.userSettings != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.userSettings);
        }

        if(this.danmakuSettings != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.danmakuSettings);
        }

        if(this.redpackSettings != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.redpackSettings);
        }

        return size;
    }

    public VideoSettings mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return this;
                // Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2.
                case 10:
                    // An existing sub-message is merged into rather than replaced, so a field that
                    // appears twice combines both copies, with later scalar values winning.
                    if(this.baseResp == null) {
                        this.baseResp = new BaseResponse();
                    }

                    input.readMessage(this.baseResp);
                    break;
                case 18:
                    if(this.userSettings == null) {
                        this.userSettings = new UserSettings();
                    }

                    input.readMessage(this.userSettings);
                    break;
                case 26:
                    if(this.danmakuSettings == null) {
                        this.danmakuSettings = new DanmakuSettings();
                    }

                    input.readMessage(this.danmakuSettings);
                    break;
                case 34:
                    if(this.redpackSettings == null) {
                        this.redpackSettings = new RedPackSettings();
                    }

                    input.readMessage(this.redpackSettings);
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
