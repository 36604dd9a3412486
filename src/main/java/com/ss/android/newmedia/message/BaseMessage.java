package com.ss.android.newmedia.message;

import org.json.JSONObject;

/**
 * Fields common to every push message.
 */
public class BaseMessage {
    public int msgId;
    public String title;
    public String text;
    /** Open url of the message; may be empty for old-style messages that carry extras. */
    public String url;
    public String imageUrl;
    public int imageType;
    /** Old-style routing fields "t", "p" and "uid". */
    public JSONObject extras;
    public String label;
    /** JSON of a cached mobile-network push attached to the message, or null. */
    public String messageObj;
    public boolean mute;
    public boolean stickTop;
    public boolean animPush;
    public String rawJson;
}
