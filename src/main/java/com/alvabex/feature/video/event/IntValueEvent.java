/*
 * An event with the fixed id 106 that carries one int. It has no setter, so the value stays as
 * constructed.
 */
package com.alvabex.feature.video.event;

import com.alvabex.feature.video.plugin.EventType;

public class IntValueEvent implements EventType {
    private int value;
    public IntValueEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public int getEventId() {
        return 106;
    }
}
