/*
 * An event with id 303 that wraps one EndPatchAd for listeners. The reference is stored exactly as
 * given, so it is null if null was passed.
 */
package com.alvabex.feature.video.event;

import com.alvabex.feature.video.feature.endpatch.EndPatchAd;
import com.alvabex.feature.video.plugin.EventType;

public class EndPatchEvent implements EventType {

    private EndPatchAd endPatch;
    public EndPatchEvent(EndPatchAd endPatch) {
        this.endPatch = endPatch;
    }

    public EndPatchAd getEndPatch() {
        return endPatch;
    }

    @Override
    public int getEventId() {
        return 303;
    }
}
