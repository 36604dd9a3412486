/*
 * An event with id 202 that carries one boolean, set at construction. The default of false is
 * always overwritten.
 */
package com.alvabex.feature.video.event;

import com.alvabex.feature.video.plugin.EventType;

public class BooleanEvent implements EventType {
    boolean flag = false;

    public BooleanEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    public int getEventId() {
        return 202;
    }

}
