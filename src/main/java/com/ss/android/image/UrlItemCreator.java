/*
 * Rebuilds Image.UrlItem objects from a Parcel through UrlItem's parcel constructor, and allocates
 * typed arrays for reading Parcel arrays.
 */
package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;

final class UrlItemCreator implements Parcelable.Creator<Image.UrlItem> {

    @Override
    public Image.UrlItem createFromParcel(Parcel source) {
        return new Image.UrlItem(source);
    }

    @Override
    public Image.UrlItem[] newArray(int size) {
        return new Image.UrlItem[size];
    }
}
