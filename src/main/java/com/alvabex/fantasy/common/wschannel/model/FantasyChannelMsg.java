/*
 * Carries one channel frame across processes as a Parcelable: log id, service and method ids,
 * headers, payload encoding and type, and the raw payload bytes. writeToParcel fixes the wire
 * order, and FantasyChannelMsgCreator reads in that order, so adding or moving a field means
 * changing both. Messages are filled field by field through the setters, and only service, method
 * and payload can be read back directly.
 */
package com.alvabex.fantasy.common.wschannel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.newmedia.wschannel.model.WsChannelMsg;

import java.util.List;

/**
 * One frame of the channel, as handed from the channel service to the app.
 */
public class FantasyChannelMsg implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<FantasyChannelMsg> CREATOR = new FantasyChannelMsgCreator();

    long logId;
    int service;
    int method;
    List<MsgHeader> msgHeaders;
    String payloadEncoding;
    String payloadType;
    byte[] payload;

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

    public void setMsgHeaders(List<MsgHeader> msgHeaders) {
        this.msgHeaders = msgHeaders;
    }

    public void setPayloadEncoding(String payloadEncoding) {
        this.payloadEncoding = payloadEncoding;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as FantasyChannelMsgCreator reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(logId);
        dest.writeInt(service);
        dest.writeInt(method);
        // writeTypedList parcels each header through its own writeToParcel. A null list is written
        // as absent, not as an empty list.
        dest.writeTypedList(msgHeaders);
        dest.writeString(payloadEncoding);
        dest.writeString(payloadType);
        dest.writeByteArray(payload);
    }

    @Override
    public String toString() {
        // Only the payload's length is printed, never its bytes. A null payload shows as 0, the
        // same as an empty one.
        return "FantasyChannelMsg{logId=" + logId + ", service=" + service + ", method=" + method
                + ", headers=" + msgHeaders + ", payloadEncoding=" + payloadEncoding
                + ", payloadType=" + payloadType + ", payloadLength=" + (payload == null ? 0 : payload.length) + "}";
    }

    public static class MsgHeader extends WsChannelMsg.MsgHeader {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<MsgHeader> CREATOR = new MsgHeaderCreator();

        @Override
        public String toString() {
            // Headers print as key=value, so a header list appears as, for example, [a=1, b=2].
            return key + "=" + value;
        }
    }
}
