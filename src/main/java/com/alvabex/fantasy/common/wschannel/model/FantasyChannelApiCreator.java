/*
 * Parcelable.Creator for FantasyChannelApi. readApi sets the fields directly and returns a typed
 * instance to the raw createFromParcel override.
 */
package com.alvabex.fantasy.common.wschannel.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FantasyChannelApiCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readApi(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newApiArray(size);
    }

    public FantasyChannelApi readApi(Parcel parcel) {
        FantasyChannelApi api = new FantasyChannelApi();
        // Reads service first and method second; the writing side must put them in the same order.
        api.service = parcel.readInt();
        api.method = parcel.readInt();
        return api;
    }

    public FantasyChannelApi[] newApiArray(int size) {
        return new FantasyChannelApi[size];
    }
}
