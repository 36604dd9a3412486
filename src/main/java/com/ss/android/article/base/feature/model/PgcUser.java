/*
 * Models a content author parsed from server JSON, with subscription state kept in an EntryItem
 * obtained by id in the constructor. extractFromMediaInfoJson fills media fields and then runs
 * extractFromUserInfoJson and extractAuthorInfo on the same object, so later passes overwrite
 * shared keys and ids. extractFromUserInfoJson also calls extractUserAuthInfo and copies the
 * result into the entry. updateField merges counts by keeping maxima, equality and hashing use id,
 * and sorting orders by modifyTime, newest first.
 */
package com.ss.android.article.base.feature.model;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.storage.database.DBData;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.model.CommonUserAuthInfo;
import com.ss.android.module.subscribe.EntryItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@DBData
public class PgcUser implements Serializable, Comparable<PgcUser> {
  private static final String TAG = "PgcUser";
  public static PgcUser extractFromMediaInfoJson(JSONObject jsonObj) {
    PgcUser mediaInfoBean = null;
    if (jsonObj != null) {
      long uid = jsonObj.optLong("user_id");
      long mediaId = jsonObj.optLong("media_id");
      // A positive user_id wins for the constructor id; for example user_id 0 and media_id 42
      // build PgcUser(42).
      if (uid > 0 || mediaId > 0) {
        if (uid > 0) {
          mediaInfoBean = new PgcUser(uid);
        } else {
          mediaInfoBean = new PgcUser(mediaId);
        }
        mediaInfoBean.mediaId = mediaId;
        mediaInfoBean.avatarUrl = jsonObj.optString("avatar_url");
        mediaInfoBean.name = jsonObj.optString("name");
        mediaInfoBean.scheme = jsonObj.optString("open_url");
        mediaInfoBean.fansCount = jsonObj.optInt("fans_count", 0);

        mediaInfoBean.isUserVerified = jsonObj.optBoolean("user_verified", false);
        mediaInfoBean.verifiedContent = jsonObj.optString("verified_content", "");
        mediaInfoBean.videoTotalCount = jsonObj.optLong("video_total_count", 0);
        mediaInfoBean.videoTotalPlayCount = jsonObj.optLong("video_total_play_count", 0);
        mediaInfoBean.videoTotalLikeCount = jsonObj.optLong("video_total_like_count", 0);
        mediaInfoBean.videoTotalShareCount = jsonObj.optLong("video_total_share_count", 0);
        mediaInfoBean.tipcCount = jsonObj.optInt("tips_count", -1);
        mediaInfoBean.updateTime = jsonObj.optLong("update_time", -1);
        mediaInfoBean.desc = jsonObj.optString("description");
        if (jsonObj.has("subcribed") && mediaInfoBean.entry != null) {
          mediaInfoBean.applyToEntry(JsonApiRequest.getBooleanFlag(jsonObj, "subcribed", false));
        }
        if (jsonObj.has("follow") && mediaInfoBean.entry != null) {
          mediaInfoBean.applyToEntry(JsonApiRequest.getBooleanFlag(jsonObj, "follow", false));
        }
        if (jsonObj.has("share_url") && mediaInfoBean.entry != null) {
          mediaInfoBean.entry.mShareUrl = jsonObj.optString("share_url");
          mediaInfoBean.shareUrl = jsonObj.optString("share_url");
        }
        mediaInfoBean.lastTitle = jsonObj.optString("last_title");
        
        // This second pass rewrites userId and id on the same object and re-reads the verification
        // and video counters. fansCount is replaced only when followers_count is present.
        extractFromUserInfoJson(jsonObj, mediaInfoBean);
        // Applied last, so its new_tips_count and counters override values read above.
        JSONObject authorInfo = jsonObj.optJSONObject("author_info");
        if (authorInfo != null) {
          extractAuthorInfo(authorInfo, mediaInfoBean);
        }
      }
    }
    return mediaInfoBean;
  }

  public static PgcUser extractUserAuthInfo(JSONObject jsonObj, PgcUser user) {
    if (jsonObj != null && user != null && jsonObj.has("user_auth_info")) {
      try {
        // Cleared first so a present but empty key leaves userAuthInfo null; a parse failure also
        // leaves it null.
        user.userAuthInfo = null;
        // The value is a JSON object carried as a string and parsed here.
        String content = jsonObj.optString("user_auth_info", "");
        if (!TextUtils.isEmpty(content)) {
          user.userAuthInfo = CommonUserAuthInfo.extractFromJson(new JSONObject(content));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return user;
  }

  public static PgcUser extractFromUserInfoJson(JSONObject jsonObj, PgcUser oUser) {
    PgcUser user = oUser;
    if (jsonObj != null) {
      // Defaults are -1 here rather than 0, so an existing user missing these keys gets userId and
      // id of -1.
      long uid = jsonObj.optLong("user_id", -1);
      long mediaId = jsonObj.optLong("media_id", -1);
      if (oUser != null) {
        user = oUser;
        oUser.userId = uid;
        // id becomes mediaId and is replaced by userId below when that is positive. For example,
        // user_id 7 and media_id 42 end with id 7, while user_id absent and media_id 42 end with
        // id 42. The entry keeps the id it was obtained with.
        oUser.id = mediaId;
      } else if (uid > 0 || mediaId > 0){
        if (uid > 0) {
          user = new PgcUser(uid);
        } else {
          user = new PgcUser(mediaId);
        }
      }
      else
          return user;
      user.followCount = jsonObj.optLong("following_count", 0);
      if (jsonObj.has("followers_count")) {
        user.fansCount = jsonObj.optLong("followers_count");
      }

      user.isUserVerified = jsonObj.optBoolean("user_verified", false);
      user.verifiedContent = jsonObj.optString("verified_content", "");
      user.videoTotalCount = jsonObj.optLong("video_total_count", 0);
      user.videoTotalPlayCount = jsonObj.optLong("video_total_play_count", 0);
      user.videoTotalLikeCount = jsonObj.optLong("video_total_like_count", 0);
      user.videoTotalShareCount = jsonObj.optLong("video_total_share_count", 0);

      JSONObject qualityInfo = jsonObj.optJSONObject("quality_author_info");
      if (qualityInfo != null) {
        user.isQualityAuthor = qualityInfo.optBoolean("is_quality_author", false);
        user.description = qualityInfo.optString("description", "");
      }
      // The raw uid is passed to the entry, including -1 when the key is absent.
      user.entry.setUserId(uid);
      if (jsonObj.has("follow")) {
        user.applyToEntry(JsonApiRequest.getBooleanFlag(jsonObj, "follow", false));
      }
      if (user.userId > 0) {
        user.id = user.userId;
        user.isExtractUserInfo = true;
      }
      extractUserAuthInfo(jsonObj, user);
      user.entry.mUserAuthInfo = user.userAuthInfo;
    }
    return user;
  }

  /**
   * Merge only raises counts and never lowers them, so a stale copy with smaller numbers cannot
   * reduce displayed totals.
   */
  public void updateField(PgcUser editMediaBean) {
    if (editMediaBean != null) {
      if (editMediaBean.fansCount > fansCount) {
        fansCount = editMediaBean.fansCount;
      }
      if (editMediaBean.tipcCount > tipcCount) {
        tipcCount = editMediaBean.tipcCount;
      }
      if (editMediaBean.followCount > followCount) {
        followCount = editMediaBean.followCount;
      }
    }
  }

  public boolean isLoading() {
    return entry.mIsLoading;
  }

  /**
   * Marks the entry as type 1 and copies only non-empty name, avatar and description, so blank
   * values never clear what the entry already shows.
   */
  public void applyToEntry(boolean isSubscribed) {
    entry.setSubscribed(isSubscribed);
    entry.mType = 1;
    if (!StringUtils.isEmpty(name)) {
      entry.mName = name;
    }
    if (!StringUtils.isEmpty(avatarUrl)) {
      entry.mIconUrl = avatarUrl;
    }
    if (!StringUtils.isEmpty(desc)) {
      entry.mDescription = desc;
    }
  }

  public long id;
  public String name;
  public String desc;
  public String avatarUrl;
  public String scheme;
  public long fansCount;
  public long videoTotalCount;
  public long videoTotalPlayCount;
  public long videoTotalLikeCount;
  public long videoTotalShareCount;
  public boolean isUserVerified;
  public String verifiedContent;
  /**
   * -1 means the tips count was absent from the JSON; showRedTip treats it like zero.
   */
  public long tipcCount;
  public String reason;
  public long mediaId;
  /**
   * Only compareTo reads this value, for ordering.
   */
  public long modifyTime;
  public long followCount;
  public long updateTime;
  public String shareUrl;
  public String description;
  public boolean isQualityAuthor;
  public long userId;
  public boolean isExtractUserInfo = false;
  /**
   * Obtained once in the constructor from the initial id and never replaced, even when id later
   * changes.
   */
  public final EntryItem entry;
  public String lastTitle;
  public CommonUserAuthInfo userAuthInfo;

  public PgcUser(long id) {
    this.id = id;
    entry = EntryItem.obtain(id);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null || getClass() != obj.getClass())
      return false;
    PgcUser other = (PgcUser) obj;
    // An id of 0 counts as unset, so two unset users are never equal even though both hash to 0.
    if (this.id == 0 || other.id == 0) {
      return false;
    }
    return id == other.id;
  }

  @Override
  public int hashCode() {
    // Folds the high 32 bits into the low ones, as Long.hashCode does.
    return (int) (id ^ (id >>> 32));
  }

  public boolean showRedTip() {
    return tipcCount > 0;
  }

  @Override
  public String toString() {
    return "id:" + id + ";name: " + name;
  }

  @Override
  public int compareTo(PgcUser another) {
    // A null argument keeps result 1, so this user sorts after it.
    int result = 1;
    if (another != null) {
      // Larger modifyTime sorts first; for example 200 versus 100 gives -1.
      if (this.modifyTime > another.modifyTime) {
        result = -1;
      } else if (this.modifyTime == another.modifyTime) {
        result = 0;
      }
    }
    return result;
  }

  public boolean isSubscribed() {
    return entry.isSubscribed();
  }

  public static void extractAuthorInfo(JSONObject jsonObj, PgcUser user) {
    if (jsonObj != null && user != null) {
      // Uses a different key from tips_count in the media JSON and defaults to -1 when it is
      // absent.
      user.tipcCount = jsonObj.optInt("new_tips_count", -1);
      user.videoTotalPlayCount = jsonObj.optLong("video_total_play_count", 0);
      user.videoTotalShareCount = jsonObj.optLong("video_total_share_count", 0);
      user.isQualityAuthor = jsonObj.optBoolean("is_quality_author", false);
      user.videoTotalCount = jsonObj.optLong("video_total_count", 0);
      user.lastTitle = jsonObj.optString("last_title");
    }
  }

}
