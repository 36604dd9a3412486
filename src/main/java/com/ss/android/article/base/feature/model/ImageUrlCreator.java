/*
 * Parcelable.Creator that rebuilds UGCVideoEntity.ImageUrl from a Parcel. Both untyped overrides
 * forward to typed helpers that return one ImageUrl or an ImageUrl array of the given size.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageUrlCreator implements Parcelable.Creator {

    public UGCVideoEntity.ImageUrl parseParcel(Parcel src) {
        return new UGCVideoEntity.ImageUrl(src);
    }

    public UGCVideoEntity.ImageUrl[] newTypedArray(int size) {
        return new UGCVideoEntity.ImageUrl[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }
}
