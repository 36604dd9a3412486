/*
 * Parcelable.Creator for UGCVideoEntity.Video. The untyped overrides forward to typed helpers that
 * build a Video from the Parcel or allocate a Video array of the given size.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoCreator implements Parcelable.Creator {

    public UGCVideoEntity.Video parseParcel(Parcel src) {
        return new UGCVideoEntity.Video(src);
    }

    public UGCVideoEntity.Video[] newTypedArray(int size) {
        return new UGCVideoEntity.Video[size];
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
