/*
 * An event whose id is the code it was built with, so a single class can stand for many ids.
 */
package com.alvabex.feature.video.event;

import com.alvabex.feature.video.plugin.EventType;

public class CodeEvent implements EventType {
    private int code;
    public CodeEvent(int code) {
        this.code = code;
    }

    @Override
    public int getEventId() {
        return code;
    }
}
