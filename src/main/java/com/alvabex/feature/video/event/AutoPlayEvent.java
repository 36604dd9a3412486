/*
 * An event with id 201 that carries one flag. The constructor argument always replaces the field's
 * default of true.
 */
package com.alvabex.feature.video.event;

import com.alvabex.feature.video.plugin.EventType;

public class AutoPlayEvent implements EventType {
    private boolean enabled = true;
    public AutoPlayEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public int getEventId() {
        return 201;
    }
}
