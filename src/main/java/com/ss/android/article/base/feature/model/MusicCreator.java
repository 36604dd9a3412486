/*
 * Recreates UGCVideoEntity.Music instances from a Parcel through the Music Parcel constructor, and
 * allocates sized Music arrays for Parcelable unmarshalling.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MusicCreator implements Parcelable.Creator<UGCVideoEntity.Music> {
    MusicCreator() {
    }

    @Override
    public UGCVideoEntity.Music createFromParcel(Parcel parcel) {
        return new UGCVideoEntity.Music(parcel);
    }

    @Override
    public UGCVideoEntity.Music[] newArray(int size) {
        return new UGCVideoEntity.Music[size];
    }
}
