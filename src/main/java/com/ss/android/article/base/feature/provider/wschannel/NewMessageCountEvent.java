package com.ss.android.article.base.feature.provider.wschannel;

import com.bytedance.common.utility.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * New message counts pushed over the channel: unread messages and new videos from followed users.
 */
public class NewMessageCountEvent {
    private int count;
    private int followNewVideoNum;

    public NewMessageCountEvent() {
    }

    NewMessageCountEvent(int count, int followNewVideoNum) {
        this.count = count;
        this.followNewVideoNum = followNewVideoNum;
    }

    /**
     * Null for empty or malformed text.
     */
    public static NewMessageCountEvent parse(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            return new NewMessageCountEvent(obj.optInt("count"), obj.optInt("follow_new_video_num"));
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("count", count);
            obj.put("follow_new_video_num", followNewVideoNum);
        } catch (JSONException ignored) {
        }
        return obj;
    }

    public int getCount() {
        return count;
    }

    public int getFollowNewVideoNum() {
        return followNewVideoNum;
    }

    /**
     * A copy without the follow video count; this event is left as it is.
     */
    public NewMessageCountEvent clearFollowNewVideoNum() {
        return new NewMessageCountEvent(count, 0);
    }

    public void markRead() {
        count = 0;
    }

    public void markAllRead() {
        count = 0;
        followNewVideoNum = 0;
    }

    @Override
    public String toString() {
        return "NewMessageCountEvent{count=" + count + ", followNewVideoNum=" + followNewVideoNum + "}";
    }
}
