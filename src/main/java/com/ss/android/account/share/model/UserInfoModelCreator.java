/*
 * Parcelable.Creator for UserInfoModel. createFromParcel delegates to readUserInfo, which calls
 * the Parcel constructor, and newArray delegates to newUserInfoArray.
 */
package com.ss.android.account.share.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoModelCreator implements Parcelable.Creator {
    UserInfoModelCreator() {

    }

    public UserInfoModel readUserInfo(Parcel parcel) {
        return new UserInfoModel(parcel);
    }

    /**
     * Every entry of the new array starts as null.
     */
    public UserInfoModel[] newUserInfoArray(int size) {
        return new UserInfoModel[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readUserInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserInfoArray(size);
    }
}
