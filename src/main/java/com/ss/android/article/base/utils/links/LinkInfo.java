package com.ss.android.article.base.utils.links;

/**
 * A link found in text: type 0 is a web address, type 1 an email address.
 */
public class LinkInfo {
    public final int type;
    public final String link;

    public LinkInfo(int type, String link) {
        this.type = type;
        this.link = link;
    }
}
