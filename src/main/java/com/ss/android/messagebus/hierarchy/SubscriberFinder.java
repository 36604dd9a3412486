package com.ss.android.messagebus.hierarchy;

import com.ss.android.messagebus.EventType;

import java.util.List;

/**
 * Lists the subscription keys that a posted message reaches.
 */
public interface SubscriberFinder {
    List<EventType> findSubscribers(EventType src, Object msg);
}
