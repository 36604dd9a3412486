package com.ss.android.article.base.feature.app.event;

/**
 * Posted on the message bus when the screen turns; orientation 0 is landscape.
 */
public class OrientationChangedEvent {
    public final int orientation;

    public OrientationChangedEvent(int orientation) {
        this.orientation = orientation;
    }
}
