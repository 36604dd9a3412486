/*
 * Parcelable.Creator for FantasyChannelMsg. readMsg builds an empty message and fills its fields
 * straight from the parcel in a fixed order, reading the header list through MsgHeader's own
 * creator.
 */
package com.alvabex.fantasy.common.wschannel.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FantasyChannelMsgCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readMsg(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newMsgArray(size);
    }

    public FantasyChannelMsg readMsg(Parcel parcel) {
        FantasyChannelMsg msg = new FantasyChannelMsg();
        // Fixed order: logId, service, method, headers, encoding, type, then payload bytes. Any
        // mismatch with the writer corrupts every field after it.
        msg.logId = parcel.readLong();
        msg.service = parcel.readInt();
        msg.method = parcel.readInt();
        // Rebuilds each header with MsgHeader.CREATOR, so the header format is defined by
        // MsgHeaderCreator.
        msg.msgHeaders = parcel.createTypedArrayList(FantasyChannelMsg.MsgHeader.CREATOR);
        msg.payloadEncoding = parcel.readString();
        msg.payloadType = parcel.readString();
        msg.payload = parcel.createByteArray();
        return msg;
    }

    public FantasyChannelMsg[] newMsgArray(int size) {
        return new FantasyChannelMsg[size];
    }
}
