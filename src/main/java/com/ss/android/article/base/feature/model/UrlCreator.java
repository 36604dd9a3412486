/*
 * Raw Parcelable.Creator behind UGCVideoEntity.Url.CREATOR. createFromParcel builds a Url from the
 * Parcel through its protected constructor, and newArray returns an empty Url array of the
 * requested size.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UrlCreator implements Parcelable.Creator {
     public UGCVideoEntity.Url createUrl(Parcel in) {
        return new UGCVideoEntity.Url(in);
     }

     public UGCVideoEntity.Url[] newUrlArray(int size) {
        return new UGCVideoEntity.Url[size];
     }

     @Override
     public Object createFromParcel(Parcel in) {
        return this.createUrl(in);
     }

     @Override
     public Object[] newArray(int size) {
        return this.newUrlArray(size);
    }
}
