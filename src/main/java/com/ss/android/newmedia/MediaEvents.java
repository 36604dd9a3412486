/*
 * Holds the bus key used to post and receive feed refresh events.
 */
package com.ss.android.newmedia;

import com.ss.android.common.event.EventBus;

public class MediaEvents {
    public static final EventBus.EventKey FEED_REFRESH_EVENT = new EventBus.EventKey("feed_refresh");
}
