/*
 * Parcelable message carrying a log id, service and method routing numbers, a list of key/value
 * headers, payload encoding and type strings, raw payload bytes and a reply ComponentName. A
 * Parcel has no field names, so writeToParcel and CREATOR.createFromParcel must list the fields in
 * exactly the same order. The nested MsgHeader follows the same write-then-read pairing for its
 * two strings. toString reports only counts and lengths, never header or payload content.
 */
package com.bytedance.common.newmedia.wschannel.model;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A message on the push channel: routing (service, method), headers and payload. */
public class WsChannelMsg implements Parcelable {

    /**
     * One header entry; either string may be null, since writeString and readString carry null
     * through.
     */
    public static class MsgHeader implements Parcelable {
        public String key;
        public String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
        }

        /**
         * Reads key then value, mirroring writeToParcel above.
         */
        public static final Creator<MsgHeader> CREATOR = new Creator<MsgHeader>() {
            @Override
            public MsgHeader createFromParcel(Parcel in) {
                MsgHeader h = new MsgHeader();
                h.key = in.readString();
                h.value = in.readString();
                return h;
            }

            @Override
            public MsgHeader[] newArray(int size) {
                return new MsgHeader[size];
            }
        };
    }

    private long logId;
    private int service;
    private int method;
    /**
     * Starts as an empty list, so a new message has non-null headers. setMsgHeaders may replace it
     * with null, which writeTypedList writes as length -1 and createTypedArrayList reads back as
     * null.
     */
    private List<MsgHeader> msgHeaders = new ArrayList<>();
    private String payloadEncoding;
    private String payloadType;
    private byte[] payload;
    private ComponentName replayToComponentName;

    public WsChannelMsg() {
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * Returns the live list, not a copy, so adding headers through it changes this message.
     */
    public List<MsgHeader> getMsgHeaders() {
        return msgHeaders;
    }

    public void setMsgHeaders(List<MsgHeader> msgHeaders) {
        this.msgHeaders = msgHeaders;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    public void setPayloadEncoding(String payloadEncoding) {
        this.payloadEncoding = payloadEncoding;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(String payloadType) {
        this.payloadType = payloadType;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public ComponentName getReplayToComponentName() {
        return replayToComponentName;
    }

    public void setReplayToComponentName(ComponentName name) {
        this.replayToComponentName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(logId);
        dest.writeInt(service);
        dest.writeInt(method);
        // Each header is written by MsgHeader.writeToParcel and read back by MsgHeader.CREATOR in
        // createFromParcel.
        dest.writeTypedList(msgHeaders);
        dest.writeString(payloadEncoding);
        dest.writeString(payloadType);
        // A null payload survives the round trip: writeByteArray marks it and createByteArray
        // returns null.
        dest.writeByteArray(payload);
        // writeParcelable also records the class, so the reading side needs a class loader that
        // can find ComponentName.
        dest.writeParcelable(replayToComponentName, flags);
    }

    public static final Creator<WsChannelMsg> CREATOR = new Creator<WsChannelMsg>() {
        @Override
        public WsChannelMsg createFromParcel(Parcel in) {
            WsChannelMsg m = new WsChannelMsg();
            // Order must match writeToParcel: logId, service, method, headers, encoding, type,
            // payload, component.
            m.logId = in.readLong();
            m.service = in.readInt();
            m.method = in.readInt();
            m.msgHeaders = in.createTypedArrayList(MsgHeader.CREATOR);
            m.payloadEncoding = in.readString();
            m.payloadType = in.readString();
            m.payload = in.createByteArray();
            m.replayToComponentName = in.readParcelable(ComponentName.class.getClassLoader());
            return m;
        }

        @Override
        public WsChannelMsg[] newArray(int size) {
            return new WsChannelMsg[size];
        }
    };

    @Override
    public String toString() {
        // Null headers or payload are shown as 0 rather than failing.
        return "WsChannelMsg{logId=" + logId + ", service=" + service + ", method=" + method
                + ", headers=" + (msgHeaders != null ? msgHeaders.size() : 0) + ", payloadEncoding=" + payloadEncoding
                + ", payloadType=" + payloadType + ", payloadLength=" + (payload != null ? payload.length : 0) + "}";
    }
}
