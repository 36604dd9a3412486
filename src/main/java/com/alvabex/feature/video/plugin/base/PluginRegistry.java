/*
 * Keeps two kinds of listeners and routes video events to both. Event handlers added through
 * addHandler are indexed by each event id they declare, while VideoPlugins added through addPlugin
 * receive fixed callbacks for a few event ids. dispatchEvent first calls the plugins, then every
 * handler registered for the event's id, and returns whether any handler returned true. The
 * container, context, action and data methods are empty or return null here.
 */
package com.alvabex.feature.video.plugin.base;

import android.content.Context;
import android.view.ViewGroup;

import com.alvabex.feature.video.plugin.DataSource;
import com.alvabex.feature.video.plugin.EventType;
import com.alvabex.feature.video.plugin.VideoEventHandler;
import com.alvabex.feature.video.plugin.VideoLayerHost;
import com.alvabex.feature.video.event.ProgressEvent;
import com.ss.android.module.video.api.VideoPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class PluginRegistry implements VideoLayerHost {
    /**
     * Event id to the handlers for it; created by the first addHandler, so dispatchEvent returns
     * false before any handler is added.
     */
    private Map<Integer, HashSet<VideoEventHandler>> handlersByType;
    private ArrayList<VideoEventHandler> handlers;

    @Override
    public boolean dispatchEvent(EventType type) {
        // Plugins hear the event first, even when no handler is registered for its id.
        notifyPlugins(type);
        boolean result = false;
        if (!(type == null || this.handlersByType == null)) {
            // getEventId is boxed to Integer to match the map keys.
            HashSet<VideoEventHandler> hashset = this.handlersByType.get(type.getEventId());
            if (hashset != null) {
                // Every handler gets the event; the result is true if any of them handled it.
                Iterator<VideoEventHandler> iterator = hashset.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().handleEvent(type)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void addHandler(VideoEventHandler handler) {
        if (this.handlersByType == null) {
            this.handlersByType = new HashMap();
        }
        if (this.handlers == null) {
            this.handlers = new ArrayList();
        }
        if (handler != null) {
            if (this.handlersByType != null) {
                // A handler whose getEventTypes returns null, as AbstractPlugin's does, is
                // registered but never indexed, so dispatchEvent never reaches it; a repeated id
                // adds it to that set once.
                ArrayList<Integer> types = handler.getEventTypes();
                if (types != null) {
                    Iterator<Integer> iterator = types.iterator();
                    while (iterator.hasNext()) {
                        Integer type = iterator.next();
                        HashSet<VideoEventHandler> set;
                        if (this.handlersByType.containsKey(type)) {
                            this.handlersByType.get(type).add(handler);
                        } else {
                            set = new HashSet();
                            set.add(handler);
                            this.handlersByType.put(type, set);
                        }
                    }
                }
            }
            // The list keeps one copy per handler, yet adding the same handler again still calls
            // register again.
            if (!(this.handlers == null || this.handlers.contains(handler))) {
                this.handlers.add(handler);
            }
            handler.register(this);
        }
    }

    @Override
    public void handleAction(int type) {
    }

    @Override
    public ViewGroup getTopContainer() {
        return null;
    }

    @Override
    public ViewGroup getBottomContainer() {
        return null;
    }

    @Override
    public Context getContext2() {
        return null;
    }

    @Override
    public void addPlugin(VideoPlugin plugin) {
        // Null plugins and ones already in the list, by equals, are skipped.
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    @Override
    public void removePlugin(VideoPlugin plugin) {
        plugins.remove(plugin);
    }

    @Override
    public void handleData(DataSource dataSource) {
    }

    /**
     * Initialized at construction, before any method runs, despite being declared below them.
     */
    private final ArrayList<VideoPlugin> plugins = new ArrayList<>();

    /**
     * A video starts from its beginning (or a saved position): the added plugins take its article.
     */
    protected void notifyArticle(com.ss.android.article.base.feature.model.Article article, long position) {
        // Iterates a copy, so a plugin that adds or removes plugins during its callback does not
        // disturb the loop.
        for (VideoPlugin plugin : new ArrayList<>(plugins)) {
            plugin.setArticle(article, position);
        }
    }

    /**
     * Play (103), pause (104), completion (102) and progress (108) reach the added plugins.
     */
    private void notifyPlugins(EventType type) {
        if (type == null || plugins.isEmpty()) {
            return;
        }
        for (VideoPlugin plugin : new ArrayList<>(plugins)) {
            switch (type.getEventId()) {
                case 102:
                    plugin.onVideoStop();
                    break;
                case 103:
                    plugin.onPlay();
                    break;
                case 104:
                    plugin.onPause();
                    break;
                case 108:
                    // An event with id 108 must be a ProgressEvent, or the cast throws
                    // ClassCastException.
                    ProgressEvent progress = (ProgressEvent) type;
                    plugin.onVideoProgress(progress.getPosition(), progress.getDuration());
                    break;
                default:
                    break;
            }
        }
    }
}
