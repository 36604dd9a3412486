/*
 * Record of one connected-platform account. Gson fills it by the serialized names, and it travels
 * between components as a Parcelable. The Parcel constructor and writeToParcel must keep the same
 * field order: three longs and four strings, interleaved as declared.
 */
package com.ss.android.account.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConnectModel implements Parcelable{

    /**
     * The Long fields are boxed, so Gson leaves them null when a key is missing from the JSON.
     */
    @SerializedName("user_id")
    private Long userId;
    @SerializedName("platform_screen_name")
    private String platformScreenName;
    @SerializedName("expires_in")
    private Long expiresIn;
    @SerializedName("profile_image_url")
    private String profileImageUrl;
    @SerializedName("platform")
    private String platform;
    @SerializedName("expired_time")
    private Long expiredTime;
    @SerializedName("platform_uid")
    private String platformUid;

    protected ConnectModel(Parcel in) {
        // Reads in exactly the order writeToParcel writes. Because a null Long is written as 0, it
        // comes back as 0, so a round trip turns missing values into 0.
        userId = in.readLong();
        platformScreenName = in.readString();
        expiresIn = in.readLong();
        profileImageUrl = in.readString();
        platform = in.readString();
        expiredTime = in.readLong();
        platformUid = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild instances; the creator calls the protected
     * Parcel constructor.
     */
    public static final Creator<ConnectModel> CREATOR = new ConnectModelCreator();

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so a null userId, expiresIn or expiredTime is written as 0
        // instead of being unboxed.
        dest.writeLong(userId != null ? userId : 0L);
        dest.writeString(platformScreenName);
        dest.writeLong(expiresIn != null ? expiresIn : 0L);
        dest.writeString(profileImageUrl);
        dest.writeString(platform);
        dest.writeLong(expiredTime != null ? expiredTime : 0L);
        dest.writeString(platformUid);
    }

    /**
     * No-argument constructor; every field stays null.
     */
    public ConnectModel(){}

    public ConnectModel(Long userId, String platformScreenName, Long expiresIn, String profileImageUrl, String platform, Long expiredTime, String platformUid) {
        this.userId = userId;
        this.platformScreenName = platformScreenName;
        this.expiresIn = expiresIn;
        this.profileImageUrl = profileImageUrl;
        this.platform = platform;
        this.expiredTime = expiredTime;
        this.platformUid = platformUid;
    }
}
