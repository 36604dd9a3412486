package com.ss.android.article.base.feature.provider.wschannel;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.model.PgcUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A followed user posted a new video: who, and the tip text to show.
 */
public class NewFollowVideoEvent {
    public PgcUser user;
    public String content;

    /**
     * Null for empty or malformed text, or when the user has no id.
     */
    public static NewFollowVideoEvent parse(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            PgcUser user = PgcUser.extractFromMediaInfoJson(obj.optJSONObject("user"));
            if (user == null) {
                return null;
            }
            NewFollowVideoEvent event = new NewFollowVideoEvent();
            event.user = user;
            event.content = obj.optString("content");
            return event;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean hasNewVideo() {
        return user != null && !StringUtils.isEmpty(user.avatarUrl) && !StringUtils.isEmpty(content);
    }

    @Override
    public String toString() {
        return "NewFollowVideoEvent{user=" + (user != null ? user.id : 0) + ", content=" + content + "}";
    }
}
