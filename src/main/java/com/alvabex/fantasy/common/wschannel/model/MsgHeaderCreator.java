/*
 * Parcelable.Creator for FantasyChannelMsg.MsgHeader. Its raw overrides delegate to typed helpers,
 * and readHeader rebuilds one header as a key and value string pair.
 */
package com.alvabex.fantasy.common.wschannel.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MsgHeaderCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readHeader(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newHeaderArray(size);
    }

    public FantasyChannelMsg.MsgHeader readHeader(Parcel parcel) {
        FantasyChannelMsg.MsgHeader header = new FantasyChannelMsg.MsgHeader();
        // Reads key first and value second; the writer must emit them in the same order.
        header.key = parcel.readString();
        header.value = parcel.readString();
        return header;
    }

    public FantasyChannelMsg.MsgHeader[] newHeaderArray(int size) {
        return new FantasyChannelMsg.MsgHeader[size];
    }
}
