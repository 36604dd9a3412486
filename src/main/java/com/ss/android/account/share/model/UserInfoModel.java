/*
 * User profile returned by the chain-login API. Gson fills the fields, either inside ApiResponse
 * or through parse, and AccountShareHelper passes the result to SpipeData.buildUserInfo after a
 * successful login. It is also a Parcelable: the Parcel constructor and writeToParcel must move
 * the same fields in the same order, so a new field must go in at the same position in both. Only
 * some fields have getters; the rest are used only for parceling.
 */
package com.ss.android.account.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserInfoModel implements Parcelable {

    /**
     * Primitive fields keep 0 or false when the JSON lacks their key, so a missing user_id reads
     * as 0.
     */
    @SerializedName("user_id")
    private long userId;
    @SerializedName("media_id")
    private long mediaId;
    @SerializedName("is_recommend_allowed")
    private int isRecommendAllowed;
    @SerializedName("name")
    private String userName;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("session_key")
    private String sessionKey;
    @SerializedName("description")
    private String description;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("verified_agency")
    private String verifiedAgency;
    @SerializedName("bg_img_url")
    private String bgImgUrl;
    @SerializedName("verified_content")
    private String verifiedContent;
    @SerializedName("user_auth_info")
    private String userAuthInfo;
    @SerializedName("screen_name")
    private String screenName;
    @SerializedName("recommend_hint_message")
    private String recommendHintMessage;
    /**
     * Stays null when Gson finds no connects key, but after unparcelling it is always a list.
     */
    @SerializedName("connects")
    private List<ConnectModel> connects = null;
    /**
     * Unparcelled with Media's class loader; a null media is written and read back as null.
     */
    @SerializedName("media")
    private Media media;
    @SerializedName("is_blocking")
    private int is_blocking;
    @SerializedName("followings_count")
    private int followingsCount;
    @SerializedName("followers_count")
    private int followersCount;
    @SerializedName("visit_count_recent")
    private int visitCountRecent;
    @SerializedName("point")
    private int point;
    @SerializedName("gender")
    private int gender;
    @SerializedName("is_blocked")
    private int isBlocked;
    @SerializedName("user_verified")
    private boolean userVerified;
    @SerializedName("is_generated")
    private boolean isGenerated;
    @SerializedName("new_user")
    private boolean newUser;

    /**
     * Reads field by field in the order writeToParcel writes. Any mismatch shifts every later read
     * onto the wrong bytes.
     */
    protected UserInfoModel(Parcel in) {
        userId = in.readLong();
        mediaId = in.readLong();
        isRecommendAllowed = in.readInt();
        userName = in.readString();
        avatarUrl = in.readString();
        sessionKey = in.readString();
        description = in.readString();
        email = in.readString();
        mobile = in.readString();
        verifiedAgency = in.readString();
        bgImgUrl = in.readString();
        verifiedContent = in.readString();
        userAuthInfo = in.readString();
        screenName = in.readString();
        recommendHintMessage = in.readString();
        // A fresh list is needed because readList adds into the list it is given, which also means
        // connects is never null after unparcelling.
        connects = new ArrayList<>();
        in.readList(connects, ConnectModel.class.getClassLoader());
        media = in.readParcelable(Media.class.getClassLoader());
        is_blocking = in.readInt();
        followingsCount = in.readInt();
        followersCount = in.readInt();
        visitCountRecent = in.readInt();
        point = in.readInt();
        gender = in.readInt();
        isBlocked = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads as true.
        userVerified = in.readByte() != 0;
        isGenerated = in.readByte() != 0;
        newUser = in.readByte() != 0;
    }

    public long getUserId() {
        return userId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getPoint() {
        return point;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getDescription() {
        return description;
    }

    public int getGender() {
        return gender;
    }

    public String getUserAuthInfo() {
        return userAuthInfo;
    }

    public boolean isUserVerified() {
        return userVerified;
    }

    public String getScreenName() {
        return screenName;
    }

    public Media getMedia() {
        return media;
    }

    /**
     * Returns the raw int as parsed, with no mapping to a boolean.
     */
    public int getIsRecommendAllowed() {
        return isRecommendAllowed;
    }

    public String getRecommendHintMessage() {
        return recommendHintMessage;
    }

    public boolean isGenerated() {
        return isGenerated;
    }

    public boolean isNewUser() {
        return newUser;
    }

    /**
     * Turns the JSONObject back into text and has Gson map it through UserInfoTypeToken, using a
     * new Gson for each call. Unknown keys are ignored, and missing keys leave 0, false or null.
     */
    public static UserInfoModel parse(JSONObject data) {
        Gson gson = new Gson();
        Type mType = new UserInfoTypeToken().getType();
        return gson.fromJson(data.toString(), mType);
    }

    /**
     * Android looks up this field by name when unparcelling; the creator calls the protected
     * Parcel constructor.
     */
    public static final Creator<UserInfoModel> CREATOR = new UserInfoModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(mediaId);
        dest.writeInt(isRecommendAllowed);
        dest.writeString(userName);
        dest.writeString(avatarUrl);
        dest.writeString(sessionKey);
        dest.writeString(description);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(verifiedAgency);
        dest.writeString(bgImgUrl);
        dest.writeString(verifiedContent);
        dest.writeString(userAuthInfo);
        dest.writeString(screenName);
        dest.writeString(recommendHintMessage);
        // writeList parcels each ConnectModel element, which the constructor reads back with
        // ConnectModel's class loader.
        dest.writeList(connects);
        dest.writeParcelable(media, flags);
        dest.writeInt(is_blocking);
        dest.writeInt(followingsCount);
        dest.writeInt(followersCount);
        dest.writeInt(visitCountRecent);
        dest.writeInt(point);
        dest.writeInt(gender);
        dest.writeInt(isBlocked);
        // Booleans are written as one byte each, 1 for true and 0 for false.
        dest.writeByte((byte) (userVerified ? 1 : 0));
        dest.writeByte((byte) (isGenerated ? 1 : 0));
        dest.writeByte((byte) (newUser ? 1 : 0));
    }
}
