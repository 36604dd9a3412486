/*
 * Defines a protocol buffer nano message for one danmaku entry, keeping ids, text, counters, style
 * values and a nested UserInfo in public fields. writeTo and computeSerializedSize walk the same
 * fourteen fields in the same order. Both skip any field that holds its default value (zero, empty
 * string, false or null), so the two methods must be changed together or the written bytes will
 * not match the computed size. mergeFrom reads tags until the input ends and fills fields in
 * place, so a field missing from the input keeps whatever value the instance already held.
 */
package com.ss.android.module.danmaku;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.ss.android.pb.model.UserInfo;

import java.io.IOException;

public final class Danmaku extends MessageNano {

  /**
   * Shared zero-length array, marked volatile so that other threads see it fully built after the
   * double-checked lazy set in emptyArray.
   */
  private static volatile Danmaku[] _emptyArray;

  public static Danmaku[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        // Checked again under the lock because another thread may have created the array between
        // the first check and taking the lock.
        if (_emptyArray == null) {
          _emptyArray = new Danmaku[0];
        }
      }
    }
    return _emptyArray;
  }

  public long danmakuId;
  public long itemId;
  public String text;
  public long offsetTime;
  public long diggCount;
  public long buryCount;
  public long deviceId;
  public UserInfo userInfo;
  public int actionStatus;

  /**
   * These are the allowed actionStatus values; mergeFrom accepts only 0 through 3 for field 9 and
   * drops any other number it reads.
   */
  public static final int DefaultStatus = 0;
  public static final int Digg = 1;
  public static final int Bury = 2;
  public static final int Report = 3;

  public String textColor;
  public float textScale;
  public long duration;
  public boolean showDiggNum;
  public double score;

  public Danmaku() {
    danmakuId = 0L;
    itemId = 0L;
    text = "";
    offsetTime = 0L;
    diggCount = 0L;
    buryCount = 0L;
    deviceId = 0L;
    userInfo = null;
    actionStatus = 0;
    textColor = "";
    textScale = 0.0F;
    duration = 0L;
    showDiggNum = false;
    score = 0.0;
    // -1 marks the serialized size as not yet computed.
    cachedSize = -1;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (danmakuId != 0L) {
      output.writeInt64(1, danmakuId);
    }
    if (itemId != 0L) {
      output.writeInt64(2, itemId);
    }
    if (!this.text.equals("")) {
      output.writeString(3, this.text);
    }
    if (offsetTime != 0L) {
      output.writeInt64(4, offsetTime);
    }
    if (diggCount != 0L) {
      output.writeInt64(5, diggCount);
    }
    if (buryCount != 0L) {
      output.writeInt64(6, buryCount);
    }
    if (deviceId != 0L) {
      output.writeInt64(7, deviceId);
    }
    if (userInfo != null) {
      output.writeMessage(8, userInfo);
    }
    if (actionStatus != 0) {
      output.writeInt32(9, actionStatus);
    }
    if (!this.textColor.equals("")) {
      output.writeString(10, this.textColor);
    }
    // Compares bit patterns rather than values, so -0.0F and NaN count as different from 0.0F and
    // are written; only positive zero is skipped.
    if (Float.floatToIntBits(this.textScale)
        != Float.floatToIntBits(0.0F)) {
      output.writeFloat(11, this.textScale);
    }
    if (duration != 0L) {
      output.writeInt64(12, duration);
    }
    if (showDiggNum != false) {
      output.writeBool(13, showDiggNum);
    }
    if (Double.doubleToLongBits(this.score)
        != Double.doubleToLongBits(0.0)) {
      output.writeDouble(14, this.score);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (danmakuId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, danmakuId);
    }
    if (itemId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, itemId);
    }
    if (!this.text.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.text);
    }
    if (offsetTime != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(4, offsetTime);
    }
    if (diggCount != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(5, diggCount);
    }
    if (buryCount != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(6, buryCount);
    }
    if (deviceId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(7, deviceId);
    }
    if (userInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(8, userInfo);
    }
    if (actionStatus != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(9, actionStatus);
    }
    if (!this.textColor.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(10, this.textColor);
    }
    if (Float.floatToIntBits(this.textScale)
        != Float.floatToIntBits(0.0F)) {
      size += CodedOutputByteBufferNano.computeFloatSize(11, this.textScale);
    }
    if (duration != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(12, duration);
    }
    if (showDiggNum != false) {
      size += CodedOutputByteBufferNano.computeBoolSize(13, showDiggNum);
    }
    if (Double.doubleToLongBits(this.score)
        != Double.doubleToLongBits(0.0)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(14, this.score);
    }
    return size;
  }

  @Override
  public Danmaku mergeFrom(
      CodedInputByteBufferNano input) throws IOException {
    // Each tag is the field number shifted left by three and ORed with the wire type. For example,
    // 8 is field 1 as a varint (1<<3|0), 26 is field 3 length-delimited (3<<3|2), 93 is field 11
    // as fixed32 (11<<3|5) and 113 is field 14 as fixed64 (14<<3|1).
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        // Tag 0 means the input has no more data.
        case 0:
          return this;
        default: {
          // Skips a field this message does not know; a false result, as for an end-group tag,
          // stops parsing and returns what has been read so far.
          if (!WireFormatNano.parseUnknownField(
              input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          danmakuId = input.readInt64();
          break;
        }
        case 16: {
          itemId = input.readInt64();
          break;
        }
        case 26: {
          text = input.readString();
          break;
        }
        case 32: {
          offsetTime = input.readInt64();
          break;
        }
        case 40: {
          diggCount = input.readInt64();
          break;
        }
        case 48: {
          buryCount = input.readInt64();
          break;
        }
        case 56: {
          deviceId = input.readInt64();
          break;
        }
        case 66: {
          // Reuses an existing UserInfo, so a repeated field 8 merges into it instead of replacing
          // it.
          if (userInfo == null) {
            userInfo = new UserInfo();
          }
          input.readMessage(userInfo);
          break;
        }
        case 72: {
          int value = input.readInt32();
          // The int is always consumed from the input, but values outside 0 to 3 are discarded and
          // actionStatus keeps its previous value.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
              actionStatus = value;
              break;
          }
          break;
        }
        case 82: {
          textColor = input.readString();
          break;
        }
        case 93: {
          textScale = input.readFloat();
          break;
        }
        case 96: {
          duration = input.readInt64();
          break;
        }
        case 104: {
          showDiggNum = input.readBool();
          break;
        }
        case 113: {
          score = input.readDouble();
          break;
        }
      }
    }
  }
}
