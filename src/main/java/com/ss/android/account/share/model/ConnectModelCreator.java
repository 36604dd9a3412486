/*
 * Parcelable.Creator for ConnectModel. createFromParcel builds an instance through the Parcel
 * constructor, and newArray allocates a typed array, each through its named helper method.
 */
package com.ss.android.account.share.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConnectModelCreator implements Parcelable.Creator {
    ConnectModelCreator() {

    }

    public ConnectModel readConnect(Parcel parcel) {
        return new ConnectModel(parcel);
    }

    /**
     * Returns an array of the given size whose entries are all null.
     */
    public ConnectModel[] newConnectArray(int size) {
        return new ConnectModel[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readConnect(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newConnectArray(size);
    }
}
