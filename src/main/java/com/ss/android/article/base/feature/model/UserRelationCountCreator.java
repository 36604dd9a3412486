/*
 * Parcelable.Creator that restores UGCVideoEntity.UserRelationCount from a Parcel. The untyped
 * createFromParcel and newArray overrides call typed helpers that build one instance or allocate
 * an array of the requested size.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRelationCountCreator implements Parcelable.Creator {

    public UGCVideoEntity.UserRelationCount parseParcel(Parcel src) {
        return new UGCVideoEntity.UserRelationCount(src);
    }

    public UGCVideoEntity.UserRelationCount[] newTypedArray(int size) {
        return new UGCVideoEntity.UserRelationCount[size];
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
