/*
 * Base VideoEventHandler that asks for no events and handles none; it stores the host given to
 * register and forwards container and context lookups to it, returning null while no host is set.
 * createInflater builds an inflater whose view factory is installed through
 * InflaterFactoryListener.
 */
package com.alvabex.feature.video.plugin.base;

import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bytedance.module.container.widget.PlaceholderView;
import com.alvabex.feature.video.plugin.EventType;
import com.alvabex.feature.video.plugin.VideoEventHandler;
import com.alvabex.feature.video.plugin.VideoLayerHost;
import com.zenretor.android.R;

import java.util.ArrayList;

/**
 * 可插拔的处理器
 */
public class AbstractPlugin implements VideoEventHandler {
    private VideoLayerHost host;

    @Override
    public void register(VideoLayerHost host) {
        setHost(host);
    }

    @Override
    public ArrayList<Integer> getEventTypes() {
        // null makes PluginRegistry.addHandler index this handler under no event id, so subclasses
        // override this to receive events.
        return null;
    }

    @Override
    public boolean handleEvent(EventType type) {
        return false;
    }

    public void setHost(VideoLayerHost host) {
        this.host = host;
    }

    public VideoLayerHost getHost() {
        return this.host;
    }

    public ViewGroup getTopContainer() {
        VideoLayerHost host = getHost();
        return host != null ? host.getTopContainer() : null;
    }

    public ViewGroup getBottomContainer() {
        VideoLayerHost host = getHost();
        return host != null ? host.getBottomContainer() : null;
    }

    public Context getContext() {
        return getHost() != null ? getHost().getContext2() : null;
    }

    protected LayoutInflater createInflater(Context context) {
        // context must not be null: getContext() is null before register, and passing that here
        // throws. Views are inflated with the Theme_Light_NoActionBar style over the application
        // context.
        return PlaceholderView.wrapInflater(LayoutInflater.from(new ContextThemeWrapper(context.getApplicationContext(), R.style.Theme_Light_NoActionBar)), new InflaterFactoryListener(this));
    }
}
