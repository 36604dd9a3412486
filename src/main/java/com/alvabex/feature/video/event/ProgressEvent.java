/*
 * A mutable event with id 108 that holds a position and a duration as longs. Both start at zero
 * and have setters, so one instance can be updated and reused.
 */
package com.alvabex.feature.video.event;

import com.alvabex.feature.video.plugin.EventType;

public class ProgressEvent implements EventType {
    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    private long position;
    private long duration;

    @Override
    public int getEventId() {
        return 108;
    }
}
