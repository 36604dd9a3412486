/*
 * Holds the id, name and avatar URL of a user's media account. Gson fills the fields from the JSON
 * keys id, name and avatar_url, and the object travels between components as a Parcelable.
 */
package com.ss.android.account.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The media account (PGC) attached to a user.
 */
public class Media implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar_url")
    private String avatarUrl;

    /**
     * Reads the fields in the order writeToParcel writes them: long id, then name, then avatar
     * URL. Changing the order on one side only would misread every field after the change.
     */
    protected Media(Parcel in) {
        id = in.readLong();
        name = in.readString();
        avatarUrl = in.readString();
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    /**
     * 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(avatarUrl);
    }
}
