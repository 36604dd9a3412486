/*
 * Parcelable.Creator that rebuilds UGCVideoEntity.CellCtrlsEntity from a Parcel. The untyped
 * createFromParcel and newArray overrides delegate to typed helpers that build the entity or an
 * array of the requested size.
 */
package com.ss.android.article.base.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CellCtrlsEntityCreator implements Parcelable.Creator {

    public UGCVideoEntity.CellCtrlsEntity parseParcel(Parcel src) {
        return new UGCVideoEntity.CellCtrlsEntity(src);
    }

    public UGCVideoEntity.CellCtrlsEntity[] newTypedArray(int size) {
        return new UGCVideoEntity.CellCtrlsEntity[size];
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
