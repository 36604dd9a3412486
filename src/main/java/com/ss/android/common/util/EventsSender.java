package com.ss.android.common.util;

/**
 * The settings of the event verification sender: a host that receives a copy of each event
 * while enabled. This build sends nothing out; it only keeps the settings.
 */
public class EventsSender {

    private static final EventsSender sInstance = new EventsSender();
    private String host;
    private boolean enabled;

    public static EventsSender inst() {
        return sInstance;
    }

    public synchronized void setHost(String host) {
        this.host = host;
    }

    public synchronized void setSenderEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized boolean isEnabled() {
        return enabled && host != null && !host.isEmpty();
    }
}
