/*
 * Parcelable.Creator that restores UGCVideoEntity.UserRelation from a Parcel. createFromParcel and
 * newArray delegate to typed helpers that construct one UserRelation or an array of the requested
 * size.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRelationCreator implements Parcelable.Creator {

    public UGCVideoEntity.UserRelation parseParcel(Parcel src) {
        return new UGCVideoEntity.UserRelation(src);
    }

    public UGCVideoEntity.UserRelation[] newTypedArray(int size) {
        return new UGCVideoEntity.UserRelation[size];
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
