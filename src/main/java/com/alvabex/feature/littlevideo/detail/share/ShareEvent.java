/*
 * Message-bus payload that carries a type code and either a ShareInfo or a string; each
 * constructor sets one of them and leaves the other null.
 */
package com.alvabex.feature.littlevideo.detail.share;

public class ShareEvent {
    public int eventType;
    public ShareInfo shareParams;
    public String data;

    public ShareEvent(int eventType, String data) {
        this.eventType = eventType;
        this.data = data;
    }

    public ShareEvent(int eventType, ShareInfo shareParams) {
        this.eventType = eventType;
        this.shareParams = shareParams;
    }
}
