package com.alvabex.feature.fantasy.feature.push;

import org.json.JSONObject;

/**
 * One in-app pop message from the "pop_settings" list of the fantasy settings.
 */
public class PushMessage {
    public String id;
    public String title;
    public String content;
    /** How long the bubble stays, in milliseconds. */
    public int duration;
    public int showNotification;
    public int autoEnter;
    /** When to show it, in milliseconds since the epoch. */
    public long showTime;

    static PushMessage fromJson(JSONObject json) {
        PushMessage message = new PushMessage();
        message.id = json.optString("id");
        message.title = json.optString("title");
        message.content = json.optString("content");
        message.duration = json.optInt("duration");
        message.showNotification = json.optInt("show_notification");
        message.autoEnter = json.optInt("auto_enter");
        message.showTime = json.optLong("show_time") * 1000L;
        return message;
    }
}
