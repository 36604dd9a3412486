/*
 * Maps the keys of a push payload onto the BaseMessage fields and an optional sound block, and
 * keeps the original text in rawJson.
 */
package com.ss.android.newmedia.message;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A push message read from its JSON payload.
 */
public class MessageParser extends BaseMessage {

    /** Custom notification sound of a message. */
    public static class SoundInfo {
        public String soundId;
        public String downloadUrl;
        public boolean useAssetSound;
        /** Ratio applied to the music volume. */
        public float volume;
    }

    public SoundInfo soundInfo;

    /**
     * Returns null for an empty or malformed payload.
     */
    public static MessageParser parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            MessageParser msg = new MessageParser();
            msg.rawJson = json;
            // Missing keys give defaults: id 0, empty strings for title, text, open_url and
            // image_url, and null extras.
            msg.msgId = obj.optInt("id");
            msg.title = obj.optString("title");
            msg.text = obj.optString("text");
            msg.url = obj.optString("open_url");
            msg.imageUrl = obj.optString("image_url");
            msg.imageType = obj.optInt("image_type");
            msg.extras = obj.optJSONObject("extra");
            // Unlike the fields above, gd_label and message_obj fall back to null rather than to
            // an empty string.
            msg.label = obj.optString("gd_label", null);
            msg.messageObj = obj.optString("message_obj", null);
            // A flag is true only for a positive number: 1 sets it, while 0, -1 or a missing key
            // leaves it false.
            msg.mute = obj.optInt("mute") > 0;
            msg.stickTop = obj.optInt("stick_top") > 0;
            msg.animPush = obj.optInt("anim_push") > 0;
            JSONObject sound = obj.optJSONObject("sound");
            if (sound != null) {
                SoundInfo info = new SoundInfo();
                info.soundId = sound.optString("sound_id");
                info.downloadUrl = sound.optString("url");
                info.useAssetSound = sound.optInt("use_asset_sound") > 0;
                // A sound block without a volume key plays at the full music volume, ratio 1.0;
                // soundInfo stays null when the payload has no sound object.
                info.volume = (float) sound.optDouble("volume", 1.0);
                msg.soundInfo = info;
            }
            return msg;
        } catch (Exception e) {
            return null;
        }
    }
}
