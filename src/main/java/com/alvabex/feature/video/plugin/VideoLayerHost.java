/*
 * Host for video plugins: supplies top and bottom containers and a context, keeps VideoPlugin
 * callbacks, takes event handlers, dispatches events to them with a boolean result, and takes
 * actions and data sources.
 */
package com.alvabex.feature.video.plugin;

import android.content.Context;
import android.view.ViewGroup;

import com.ss.android.module.video.api.VideoPlugin;

/**
 * 视频容器载体外观
 */
public interface VideoLayerHost {
	
    void handleAction(int type);

    ViewGroup getTopContainer();

    ViewGroup getBottomContainer();

    Context getContext2();
    
    /**
     * 添加事件回调
     */
    void addPlugin(VideoPlugin plugin);
    
    /**
     * 移除事件回调
     */
    void removePlugin(VideoPlugin plugin);
    
    /**
     * 分发事件
     */
    boolean dispatchEvent(EventType type);
    
    /**
     * 注册视频插件事件处理器
     */
    void addHandler(VideoEventHandler handler);
    void handleData(DataSource dataSource);
}
