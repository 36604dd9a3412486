/*
 * Rebuilds MediaChooserConfig objects from a Parcel and allocates typed arrays of them for
 * Android's Parcelable mechanism. The untyped Creator methods only delegate to the typed ones.
 */
package com.ss.android.media.image;

import android.os.Parcel;
import android.os.Parcelable;

final class MediaChooserConfigCreator implements Parcelable.Creator {

    MediaChooserConfigCreator() {
        super();
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.parseParcel(parcel);
    }

    @Override
    public Object[] newArray(int length) {
        return this.createConfigArray(length);
    }

    public MediaChooserConfig parseParcel(Parcel parcel) {
        // Reading is left to MediaChooserConfig's Parcel constructor, so field order is set there.
        return new MediaChooserConfig(parcel);
    }

    public MediaChooserConfig[] createConfigArray(int length) {
        return new MediaChooserConfig[length];
    }
}
