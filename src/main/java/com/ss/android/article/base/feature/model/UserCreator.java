/*
 * Parcelable.Creator for UGCVideoEntity.User. The untyped overrides delegate to typed helpers that
 * construct a User from the Parcel or an empty User array of the given size.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator {

    public UGCVideoEntity.User parseParcel(Parcel src) {
        return new UGCVideoEntity.User(src);
    }

    public UGCVideoEntity.User[] newTypedArray(int size) {
        return new UGCVideoEntity.User[size];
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
