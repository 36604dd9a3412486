/*
 * Hand-written protobuf-nano messages for the channel frame and its key/value header entries.
 * writeTo and computeSerializedSize must emit and count exactly the same fields, or the size
 * cached from computeSerializedSize will not match the written bytes. mergeFrom reads tags until
 * the input ends, keeping the last value of each scalar field, appending each header entry, and
 * skipping unknown fields.
 */
package com.bytedance.common.wschannel.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Wire frame of the push channel. Fields 1 to 8 in declaration order. */
public interface WsChannelProtocol {

    final class Frame extends MessageNano {
        public long seqid;
        public long logid;
        public int service;
        public int method;
        public ExtendedEntry[] headers = new ExtendedEntry[0];
        public String payloadEncoding = "";
        public String payloadType = "";
        public byte[] payload = WireFormatNano.EMPTY_BYTES;

        public Frame() {
            // -1 marks the size as not yet computed, so it is worked out on first request.
            cachedSize = -1;
        }

        public static Frame parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Frame(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Every field is written even at its default, so a default frame still serializes
            // fields 1 to 4 and 6 to 8.
            out.writeUInt64(1, seqid);
            out.writeUInt64(2, logid);
            // A negative service or method is written as a 10-byte varint, so -1 takes 11 bytes
            // with its tag.
            out.writeInt32(3, service);
            out.writeInt32(4, method);
            if (headers != null) {
                for (ExtendedEntry e : headers) {
                    // Null array slots are skipped, here and in computeSerializedSize alike.
                    if (e != null) {
                        out.writeMessage(5, e);
                    }
                }
            }
            // A null string is written as empty, which reads back as "", not null.
            out.writeString(6, payloadEncoding != null ? payloadEncoding : "");
            out.writeString(7, payloadType != null ? payloadType : "");
            out.writeBytes(8, payload != null ? payload : WireFormatNano.EMPTY_BYTES);
        }

        @Override
        protected int computeSerializedSize() {
            // For a default frame: four varint fields at 2 bytes each plus three empty
            // length-delimited fields at 2 bytes each, 14 bytes in all.
            int size = CodedOutputByteBufferNano.computeUInt64Size(1, seqid)
                    + CodedOutputByteBufferNano.computeUInt64Size(2, logid)
                    + CodedOutputByteBufferNano.computeInt32Size(3, service)
                    + CodedOutputByteBufferNano.computeInt32Size(4, method);
            if (headers != null) {
                for (ExtendedEntry e : headers) {
                    if (e != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, e);
                    }
                }
            }
            return size + CodedOutputByteBufferNano.computeStringSize(6, payloadEncoding != null ? payloadEncoding : "")
                    + CodedOutputByteBufferNano.computeStringSize(7, payloadType != null ? payloadType : "")
                    + CodedOutputByteBufferNano.computeBytesSize(8, payload != null ? payload : WireFormatNano.EMPTY_BYTES);
        }

        @Override
        public Frame mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                // Each tag is field number times 8 plus wire type: 8, 16, 24, 32 are fields 1 to 4
                // as varints.
                int tag = in.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of input, which ends the parse.
                    case 0:
                        return this;
                    case 8:
                        seqid = in.readUInt64();
                        break;
                    case 16:
                        logid = in.readUInt64();
                        break;
                    case 24:
                        service = in.readInt32();
                        break;
                    case 32:
                        method = in.readInt32();
                        break;
                    // 42 is field 5 with wire type 2, a length-delimited nested message.
                    case 42: {
                        ExtendedEntry e = new ExtendedEntry();
                        in.readMessage(e);
                        // The array grows by one per entry so headers keep their wire order;
                        // starting from the empty array keeps headers.length valid.
                        ExtendedEntry[] grown = new ExtendedEntry[headers.length + 1];
                        System.arraycopy(headers, 0, grown, 0, headers.length);
                        grown[headers.length] = e;
                        headers = grown;
                        break;
                    }
                    // 50, 58 and 66 are fields 6, 7 and 8, all length-delimited.
                    case 50:
                        payloadEncoding = in.readString();
                        break;
                    case 58:
                        payloadType = in.readString();
                        break;
                    case 66:
                        payload = in.readBytes();
                        break;
                    default:
                        // parseUnknownField skips a field of any known wire type and returns false
                        // when it cannot skip, such as at an end-group tag, ending the parse.
                        if (!WireFormatNano.parseUnknownField(in, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * One key/value pair carried in a frame's repeated field 5.
         */
        public static final class ExtendedEntry extends MessageNano {
            public String key = "";
            public String value = "";

            public ExtendedEntry() {
                cachedSize = -1;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano out) throws IOException {
                out.writeString(1, key != null ? key : "");
                out.writeString(2, value != null ? value : "");
            }

            @Override
            protected int computeSerializedSize() {
                return CodedOutputByteBufferNano.computeStringSize(1, key != null ? key : "")
                        + CodedOutputByteBufferNano.computeStringSize(2, value != null ? value : "");
            }

            @Override
            public ExtendedEntry mergeFrom(CodedInputByteBufferNano in) throws IOException {
                while (true) {
                    int tag = in.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 10 and 18 are fields 1 and 2 with wire type 2, the key and value
                        // strings.
                        case 10:
                            key = in.readString();
                            break;
                        case 18:
                            value = in.readString();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(in, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }
    }
}
