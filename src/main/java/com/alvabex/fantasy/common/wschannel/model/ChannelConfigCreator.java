/*
 * Parcelable.Creator for ChannelConfig. Its raw overrides delegate to typed helpers, and
 * readConfig uses the config's protected Parcel constructor.
 */
package com.alvabex.fantasy.common.wschannel.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelConfigCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readConfig(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newConfigArray(size);
    }

    public ChannelConfig readConfig(Parcel parcel) {
        // The protected constructor can be called here because both classes are in the same
        // package.
        return new ChannelConfig(parcel);
    }

    public ChannelConfig[] newConfigArray(int size) {
        return new ChannelConfig[size];
    }
}
