/*
 * Declares nano protobuf message classes grouped inside an interface: RedEnvelop holds one
 * envelope's fields, and GetSingleEnvelopResponse wraps a BaseResponse, an optional RedEnvelop and
 * a status code. Each class writes only the fields that differ from their defaults, computes its
 * size with the same checks, and parses by reading wire tags in a loop until the input ends.
 * writeTo and computeSerializedSize must skip exactly the same fields, or the cached size would
 * not match the bytes written.
 */
package com.ss.android.article.base.feature.redpacket;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.ss.android.pb.model.BaseResponse;

public interface RedPack {
  public static final class RedEnvelop extends
      MessageNano {

    public int code;
    
    public String text;
    
    public long sum;
    
    public long createTime;
    
    public String title;
    
    public String offlineNotice;
    
    public boolean canWithdraw;
    
    public RedEnvelop() {
      code = 0;
      text = "";
      sum = 0L;
      createTime = 0L;
      title = "";
      offlineNotice = "";
      canWithdraw = false;
      // -1 marks the serialized size as not yet computed, so the base class recomputes it the
      // first time it is asked.
      cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Defaults (0, empty string, false) are left off the wire, so a reader cannot tell an unset
      // field from one set to its default.
      if (code != 0) {
        output.writeInt32(1, code);
      }
      if (!text.equals("")) {
        output.writeString(2, text);
      }
      if (sum != 0L) {
        output.writeInt64(3, sum);
      }
      if (createTime != 0L) {
        output.writeInt64(4, createTime);
      }
      if (!title.equals("")) {
        output.writeString(5, title);
      }
      if (!offlineNotice.equals("")) {
        output.writeString(6, offlineNotice);
      }
      if (canWithdraw) {
        output.writeBool(7, canWithdraw);
      }
      // Appends any unknown fields kept by the base class after the known ones.
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(1, code);
      }
      if (!text.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(2, text);
      }
      if (sum != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(3, sum);
      }
      if (createTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(4, createTime);
      }
      if (!title.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(5, title);
      }
      if (!offlineNotice.equals("")) {
        size += CodedOutputByteBufferNano.computeStringSize(6, offlineNotice);
      }
      if (canWithdraw) {
        size += CodedOutputByteBufferNano.computeBoolSize(7, canWithdraw);
      }
      return size;
    }

    @Override
    public RedEnvelop mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        // A tag packs field number and wire type as (field << 3) | type: field 2 length-delimited
        // gives 2*8+2 = 18, field 7 as a varint gives 7*8+0 = 56.
        int tag = input.readTag();
        switch (tag) {
          // A tag of 0 means the input is exhausted.
          case 0:
            return this;
          default: {
            // Skips a field whose tag matches no case; a false result ends parsing and returns
            // what was read so far.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            int value = input.readInt32();
            // only known enum values are accepted
            switch (value) {
              case 0:
              case 1:
                this.code = value;
                break;
              // Any other value, for example 2, is read off the wire and dropped, so code keeps
              // its previous value.
              default:
            }
            break;
          }
          case 18: {
            this.text = input.readString();
            break;
          }
          case 24: {
            this.sum = input.readInt64();
            break;
          }
          case 32: {
            this.createTime = input.readInt64();
            break;
          }
          case 42: {
            this.title = input.readString();
            break;
          }
          case 50: {
            this.offlineNotice = input.readString();
            break;
          }
          case 56: {
            this.canWithdraw = input.readBool();
            break;
          }
        }
      }
    }
  }

  public static final class GetSingleEnvelopResponse extends
      MessageNano {

    public BaseResponse baseResp;
    
    public RedEnvelop envelop;
    
    public int code;
    
    public GetSingleEnvelopResponse() {
      baseResp = null;
      envelop = null;
      code = 0;
      cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (baseResp != null) {
        output.writeMessage(1, baseResp);
      }
      if (envelop != null) {
        output.writeMessage(2, envelop);
      }
      if (code != 0) {
        output.writeInt32(3, code);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (baseResp != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, baseResp);
      }
      if (envelop != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(2, envelop);
      }
      if (code != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(3, code);
      }
      return size;
    }

    @Override
    public GetSingleEnvelopResponse mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // Reading into the existing submessage instead of replacing it means a repeated field
            // 1 merges both copies.
            if (this.baseResp == null) {
              this.baseResp = new BaseResponse();
            }
            input.readMessage(this.baseResp);
            break;
          }
          case 18: {
            if (this.envelop == null) {
              this.envelop = new RedEnvelop();
            }
            input.readMessage(this.envelop);
            break;
          }
          case 24: {
            int value = input.readInt32();
            // only known enum values are accepted
            switch (value) {
              case 0:
              case 10:
              case 11:
              case 20:
              case 21:
              case 22:
              case 23:
                this.code = value;
                break;
              // Values outside the listed set, for example 12, are consumed and ignored, so code
              // stays 0 or keeps an earlier accepted value.
              default:
            }
            break;
          }
        }
      }
    }
  }
}
