/*
 * Parcelable.Creator that restores UGCVideoEntity.UserInfo from a Parcel. The untyped overrides
 * call typed helpers that build one UserInfo or allocate a UserInfo array of the requested size.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoCreator implements Parcelable.Creator {

    public UGCVideoEntity.UserInfo parseParcel(Parcel src) {
        return new UGCVideoEntity.UserInfo(src);
    }

    public UGCVideoEntity.UserInfo[] newTypedArray(int size) {
        return new UGCVideoEntity.UserInfo[size];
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
