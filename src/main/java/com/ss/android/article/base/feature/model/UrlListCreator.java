/*
 * Parcelable.Creator for UGCVideoEntity.UrlList. createFromParcel and newArray forward to typed
 * helpers that read one UrlList from the Parcel or allocate an array of the given size.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UrlListCreator implements Parcelable.Creator {

    public UGCVideoEntity.UrlList parseParcel(Parcel src) {
        return new UGCVideoEntity.UrlList(src);
    }

    public UGCVideoEntity.UrlList[] newTypedArray(int size) {
        return new UGCVideoEntity.UrlList[size];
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
