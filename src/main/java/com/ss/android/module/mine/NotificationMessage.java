package com.ss.android.module.mine;

import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.detail.ArticleItem;
import com.ss.android.module.detail.UserProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One notification entry. It also supplies its own view type to MultiTypeAdapter.
 */
public class NotificationMessage implements MultiTypeAdapter.DataTypeProvider {

  public long id;
  public int type;
  public long msgId;
  public long createTime;
  public long cursor;
  public final List<UserProfile> users = new ArrayList<>();
  public int count;
  public ArticleItem group;
  public String content;
  public String openUrl;
  public String extraOpenUrl;
  public long commentId;
  public long replyId;
  /**
   * Transient, so Java serialization skips it.
   */
  public transient boolean cached;
  public boolean flagged;
  public int pageIndex;

  @Override
  public Object getDataType() {
    return getViewType();
  }

  /**
   * Needs at least one parsed user, a non-negative id and a supported type. binarySearch needs
   * SUPPORTED_TYPES sorted ascending.
   */
  private boolean isValid() {
    return !users.isEmpty() && id >= 0
        && Arrays.binarySearch(AppStateListener.SUPPORTED_TYPES, type) >= 0;
  }

  /**
   * Returns null for an empty object or for a message that fails isValid. Missing numbers read as
   * 0 and missing strings as "".
   */
  public static NotificationMessage fromJson(JSONObject json) {
    if (EventParamsBuilder.isEmpty(json)) {
      return null;
    }
    NotificationMessage msg = new NotificationMessage();
    // A missing "id" reads as 0, which still passes the id >= 0 check.
    msg.id = json.optLong("id");
    msg.type = json.optInt("type");
    msg.msgId = json.optLong("msg_id");
    msg.createTime = json.optLong("create_time");
    msg.cursor = json.optLong("cursor");
    JSONArray jsonArray = json.optJSONArray("user");
    if (jsonArray != null) {
      for (int i = 0; i < jsonArray.length(); i++) {
        // Users that parse to null are skipped, so users may be shorter than the JSON array.
        UserProfile user = UserProfile.fromJson(jsonArray.optJSONObject(i), false);
        if (user != null) {
          msg.users.add(user);
        }
      }
    }
    msg.count = json.optInt("count");
    msg.group = ArticleItem.fromJson(json.optJSONObject("group"));
    msg.content = json.optString("content");
    msg.openUrl = json.optString("open_url");
    msg.extraOpenUrl = json.optString("extra_open_url");
    msg.commentId = json.optLong("comment_id");
    msg.replyId = json.optLong("reply_id");
    return msg.isValid() ? msg : null;
  }

  public int getViewType() {
    return AppStateListener.getViewType(this);
  }
}
