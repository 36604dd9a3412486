package com.alvabex.feature.detail;

/**
 * A page that names the event category of clicks on its related items.
 */
public interface DetailRelatedEventProvider {
    String getEventName();
}
