/*
 * Map key that MessageBus uses to group subscriber methods by argument class and tag.
 */
package com.ss.android.messagebus;

/**
 * Key of a subscription: the message class a subscriber method takes, and a tag.
 */
public class EventType {
    public static final String DEFAULT_TAG = "default_tag";

    public final Class<?> paramClass;
    public final String tag;

    public EventType(Class<?> paramClass, String tag) {
        this.paramClass = paramClass;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventType)) {
            return false;
        }
        EventType other = (EventType) o;
        // Classes are compared by identity, and the tag by equals. Both fields are read here and
        // in hashCode, so they are expected to be non-null. Equal keys give equal hashes, which
        // lets the subscription map look them up.
        return paramClass == other.paramClass && tag.equals(other.tag);
    }

    @Override
    public int hashCode() {
        return 31 * paramClass.hashCode() + tag.hashCode();
    }
}
