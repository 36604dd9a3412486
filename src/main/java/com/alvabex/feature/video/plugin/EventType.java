/*
 * Gives each event the integer id used to route it to handlers.
 */
package com.alvabex.feature.video.plugin;

/**
 * 事件类型接口
 */
public interface EventType {
    int getEventId();
}
