/*
 * Declares a plugin that subscribes to three numeric event types and leaves all of their handling
 * to the AbstractPlugin base class.
 */
package com.alvabex.feature.video.feature.videocover;

import com.alvabex.feature.video.plugin.EventType;
import com.alvabex.feature.video.plugin.base.AbstractPlugin;

import java.util.ArrayList;

/**
 * 视频封面控制Plugin
 *
 */

public class VideoCoverPlugin extends AbstractPlugin {

    // 支持的事件类型
    private ArrayList<Integer> supportedTypes = new ArrayList<Integer>() {
        {
            add(101);
            add(200);
            add(108);
        }
    };


    @Override
    public ArrayList<Integer> getEventTypes() {
        // Returns the field itself, so a caller that edits the list changes this plugin's
        // subscriptions.
        return supportedTypes;
    }

    @Override
    public boolean handleEvent(EventType eventType) {
        return super.handleEvent(eventType);
    }
}
