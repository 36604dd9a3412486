/*
 * Declares its event ids, handles events, and binds itself to a host.
 */
package com.alvabex.feature.video.plugin;

import java.util.ArrayList;

public interface VideoEventHandler {
    ArrayList<Integer> getEventTypes();

    boolean handleEvent(EventType event);

    void register(VideoLayerHost host);
}
