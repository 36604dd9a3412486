/*
 * An event with the fixed id 401 that carries a separate integer. getId returns that payload,
 * while getEventId returns 401.
 */
package com.alvabex.feature.video.event;

import com.alvabex.feature.video.plugin.EventType;

public class IdEvent implements EventType {
    private int id;
    public IdEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public int getEventId() {
        return 401;
    }
}
