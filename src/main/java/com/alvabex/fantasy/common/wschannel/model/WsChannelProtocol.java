package com.alvabex.fantasy.common.wschannel.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The wire frame of the push channel, read only. Fields are numbered 1 to 8 in declaration order.
 */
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
            cachedSize = -1;
        }

        public static Frame parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Frame(), data);
        }



        @Override
        public Frame mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        seqid = input.readUInt64();
                        break;
                    case 16:
                        logid = input.readUInt64();
                        break;
                    case 24:
                        service = input.readInt32();
                        break;
                    case 32:
                        method = input.readInt32();
                        break;
                    case 42: {
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = headers.length;
                        ExtendedEntry[] grown = new ExtendedEntry[i + count];
                        System.arraycopy(headers, 0, grown, 0, i);
                        for (; i < grown.length - 1; i++) {
                            grown[i] = new ExtendedEntry();
                            input.readMessage(grown[i]);
                            input.readTag();
                        }
                        grown[i] = new ExtendedEntry();
                        input.readMessage(grown[i]);
                        headers = grown;
                        break;
                    }
                    case 50:
                        payloadEncoding = input.readString();
                        break;
                    case 58:
                        payloadType = input.readString();
                        break;
                    case 66:
                        payload = input.readBytes();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static final class ExtendedEntry extends MessageNano {
            public String key = "";
            public String value = "";

            public ExtendedEntry() {
                cachedSize = -1;
            }



            @Override
            public ExtendedEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            key = input.readString();
                            break;
                        case 18:
                            value = input.readString();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }
    }
}
