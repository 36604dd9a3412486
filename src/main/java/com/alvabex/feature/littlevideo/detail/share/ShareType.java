/*
 * Enumerates the five share targets that ShareHelper routes on and ShareChannelManager lists; each
 * constant carries a type code from 1 to 5 and a default name.
 */
package com.alvabex.feature.littlevideo.detail.share;

public enum ShareType {
    QQ(1, "qq"), QZONE(2, "qzone"),
    WEIXIN_SESSION(3, "weixin"), WEIXIN_TIMELINE(4, "weixin_moments"),
    WEIBO(5, "sina_weibo");

    private String mDefaultName;
    private int mType;

    private ShareType(int type, String defaultName) {
        this.mType = type;
        this.mDefaultName = defaultName;
    }

    public int getType() {
        return this.mType;
    }

    public String getDefaultName() {
        return this.mDefaultName;
    }
}
