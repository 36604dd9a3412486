/*
 * Maps playback events to loading calls. Event 200 triggers showLoading and is consumed when
 * isBuffering reports false. Event 105 asks for loading on, and events 107 and 101 ask for it off.
 * Every other case, including a null event, goes on to AbstractPlugin.handleEvent.
 */
package com.alvabex.feature.video.feature.loading;

import com.alvabex.feature.video.plugin.EventType;
import com.alvabex.feature.video.plugin.base.AbstractPlugin;

import java.util.ArrayList;

public class VideoLoadingPlugin extends AbstractPlugin {

    private ArrayList<Integer> listenTypes = new ArrayList<Integer>() {{
        add(101);
        add(105);
        add(107);
        add(202);
        add(200);
    }};

    @Override
    public ArrayList<Integer> getEventTypes() {
        return this.listenTypes;
    }

    @Override
    public boolean handleEvent(EventType event) {
        if (event == null) {
            return super.handleEvent(event);
        }
        // Returning true keeps event 200 from reaching super.handleEvent.
        if (event.getEventId() == 200 && !isBuffering()) {
            showLoading();
            return true;
        }
        if (event.getEventId() == 105) {
            setLoading(true);
        }
        if (event.getEventId() == 107) {
            setLoading(false);
        }
        if (event.getEventId() == 101) {
            setLoading(false);
        }
        return super.handleEvent(event);
    }

    private boolean isBuffering() {
        return false;
    }

    protected void setLoading(boolean loading) {
        if (isBuffering()) {
        }
    }

    protected void showLoading() {
    }
}
