package com.ss.android.newmedia;

import com.ss.android.common.event.EventBus;

/**
 * Event keys shared by the feed and detail pages.
 */
public class NewMediaEvents {
    /** Article info of the detail page loaded. */
    public static final EventBus.EventKey ARTICLE_INFO = new EventBus.EventKey("article_info");
    public static final EventBus.EventKey REMOVE_LIKE = new EventBus.EventKey("remove_like");
    /** Params: comment id (long), reply count (int), digg count (int), user digged (boolean). */
    public static final EventBus.EventKey COMMENT_CHANGED = new EventBus.EventKey("comment_changed");
    /** Params: the key, subscribed flag, entry id. */
    public static final EventBus.EventKey PGC_SUBSCRIBE = new EventBus.EventKey("pgc_subscribe");
    public static final EventBus.EventKey FEED_NO_DATA = new EventBus.EventKey("feed_no_data");
}
