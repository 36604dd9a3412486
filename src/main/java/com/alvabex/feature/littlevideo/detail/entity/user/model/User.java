/*
 * Holds a user profile as Gson reads it from snake_case keys, with a getter and a setter for every
 * field. Besides plain values it nests three ImageModel avatars, a UserStats object and a
 * RoomAttrs object. It also holds a list of further User objects as top fans. A missing key leaves
 * numbers at 0, flags false, and objects and lists null. Setters store the given references, and
 * getters hand them back unchanged.
 */
package com.alvabex.feature.littlevideo.detail.entity.user.model;

import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.ImageModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {
    /**
     * id and short_id are separate longs, and no relation between them is enforced here.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("short_id")
    private long shortId;
    @SerializedName("nick_name")
    private String nickName;
    /**
     * A plain string beside the three ImageModel avatars further down, and neither is derived from
     * the other.
     */
    @SerializedName("avatar_url")
    private String avatarUrl;
    /**
     * gender, level and the status fields are int codes passed through unchanged.
     */
    @SerializedName("gender")
    private int gender;
    @SerializedName("level")
    private int level;
    /**
     * birthday_valid is stored separately and is not checked against this value here.
     */
    @SerializedName("birthday")
    private long birthday;
    /**
     * age_level_description, constellation and city are kept as sent, and none is computed from
     * birthday here.
     */
    @SerializedName("age_level_description")
    private String ageLevelDescription;
    @SerializedName("constellation")
    private String constellation;
    @SerializedName("city")
    private String city;
    @SerializedName("allow_status")
    private int allowStatus;
    @SerializedName("signature")
    private String signature;
    @SerializedName("birthday_valid")
    private boolean birthdayValid;
    /**
     * A long, unlike the int counts and statuses.
     */
    @SerializedName("fan_ticket_count")
    private long fanTicketCount;
    @SerializedName("verify_status")
    private int verifyStatus;
    /**
     * verified and verify_status are kept apart, and neither is derived from the other.
     */
    @SerializedName("verified")
    private boolean verified;
    @SerializedName("verified_reason")
    private String verifiedReason;
    @SerializedName("enable_comment_push")
    private boolean enableCommentPush;
    @SerializedName("allow_video_status")
    private int allowVideoStatus;
    /**
     * Each avatar size is a full ImageModel with its own uri and URL list, and any of them may be
     * null.
     */
    @SerializedName("avatar_thumb")
    private ImageModel avatarThumb;
    @SerializedName("avatar_medium")
    private ImageModel avatarMedium;
    @SerializedName("avatar_large")
    private ImageModel avatarLarge;
    /**
     * A nested UserStats object, null when the key is missing.
     */
    @SerializedName("stats")
    private UserStats stats;
    @SerializedName("follow_status")
    private int followStatus;
    @SerializedName("room_attrs")
    private RoomAttrs roomAttrs;
    /**
     * Each top fan is a full User, so a fan may carry its own top_fans and the nesting goes as
     * deep as the JSON does.
     */
    @SerializedName("top_fans")
    private List<User> topFans;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getShortId() {
        return shortId;
    }

    public void setShortId(long shortId) {
        this.shortId = shortId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getAgeLevelDescription() {
        return ageLevelDescription;
    }

    public void setAgeLevelDescription(String ageLevelDescription) {
        this.ageLevelDescription = ageLevelDescription;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getAllowStatus() {
        return allowStatus;
    }

    public void setAllowStatus(int allowStatus) {
        this.allowStatus = allowStatus;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isBirthdayValid() {
        return birthdayValid;
    }

    public void setBirthdayValid(boolean birthdayValid) {
        this.birthdayValid = birthdayValid;
    }

    public long getFanTicketCount() {
        return fanTicketCount;
    }

    public void setFanTicketCount(long fanTicketCount) {
        this.fanTicketCount = fanTicketCount;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getVerifiedReason() {
        return verifiedReason;
    }

    public void setVerifiedReason(String verifiedReason) {
        this.verifiedReason = verifiedReason;
    }

    public boolean isEnableCommentPush() {
        return enableCommentPush;
    }

    public void setEnableCommentPush(boolean enableCommentPush) {
        this.enableCommentPush = enableCommentPush;
    }

    public int getAllowVideoStatus() {
        return allowVideoStatus;
    }

    public void setAllowVideoStatus(int allowVideoStatus) {
        this.allowVideoStatus = allowVideoStatus;
    }

    public ImageModel getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(ImageModel avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public ImageModel getAvatarMedium() {
        return avatarMedium;
    }

    public void setAvatarMedium(ImageModel avatarMedium) {
        this.avatarMedium = avatarMedium;
    }

    public ImageModel getAvatarLarge() {
        return avatarLarge;
    }

    public void setAvatarLarge(ImageModel avatarLarge) {
        this.avatarLarge = avatarLarge;
    }

    /**
     * Returns the nested object itself, so changes made through it change this user.
     */
    public UserStats getStats() {
        return stats;
    }

    public void setStats(UserStats stats) {
        this.stats = stats;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public RoomAttrs getRoomAttrs() {
        return roomAttrs;
    }

    public void setRoomAttrs(RoomAttrs roomAttrs) {
        this.roomAttrs = roomAttrs;
    }

    /**
     * The list is returned as stored, so edits to it change this user's top fans.
     */
    public List<User> getTopFans() {
        return topFans;
    }

    /**
     * The given list is kept by reference, so the caller's later changes to it show through
     * getTopFans.
     */
    public void setTopFans(List<User> topFans) {
        this.topFans = topFans;
    }
}
