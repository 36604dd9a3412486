/*
 * Supplies the Parcelable.Creator for EmojiModel. createFromParcel builds a model through the
 * protected Parcel constructor, newArray allocates an empty array of the requested size, and each
 * delegates to a public helper.
 */
package com.alvabex.feature.emoticon.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EmojiModelCreator implements Parcelable.Creator<EmojiModel> {


    @Override
    public EmojiModel createFromParcel(Parcel source) {
        return createModel(source);
    }


    public EmojiModel createModel(Parcel source) {
        return new EmojiModel(source);
    }


    @Override
    public EmojiModel[] newArray(int size) {
        return newModelArray(size);
    }


    public EmojiModel[] newModelArray(int size) {
        return new EmojiModel[size];
    }
}
