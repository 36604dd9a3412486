package com.ss.android.newmedia.message;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * A push whose video was downloaded ahead over the mobile network, so it can play from the local
 * file.
 */
public class MobileNetworkPush {

    /** The pushed video and the size of its local copy. */
    public static class VideoInfo {
        public String videoId;
        public int videoWidth;
        public int videoHeight;
        public long localSize;
    }

    public final String pushId;
    public final PushRule rule;
    public String localPath;
    public final VideoInfo videoInfo = new VideoInfo();

    private MobileNetworkPush(PushRule rule) {
        this.rule = rule;
        this.pushId = String.valueOf(rule.ruleId);
        videoInfo.videoId = rule.videoId;
        videoInfo.videoWidth = rule.videoWidth;
        videoInfo.videoHeight = rule.videoHeight;
    }

    /**
     * Reads what toJson wrote; null for empty or malformed input.
     */
    public static MobileNetworkPush parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            PushRule rule = PushRule.parse(obj.optString("rule"));
            if (rule == null) {
                return null;
            }
            MobileNetworkPush push = new MobileNetworkPush(rule);
            push.localPath = obj.optString("local_path", null);
            push.videoInfo.localSize = obj.optLong("local_size");
            return push;
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("rule", rule.rawJson);
            obj.put("local_path", localPath);
            obj.put("local_size", videoInfo.localSize);
        } catch (Exception e) {
            // fields that cannot be written are left out
        }
        return obj;
    }

    /**
     * The rule's play window is open and the local file is still there.
     */
    public boolean isValid() {
        return rule.isValid() && !TextUtils.isEmpty(localPath) && new File(localPath).exists();
    }
}
