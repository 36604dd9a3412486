/*
 * Routes message-bus events to registered LittleVideoListener callbacks through one shared
 * instance. The constructor registers with MessageBus, so the two @Subscriber methods receive
 * LoadMoreData and ViewLocationEvent posts. A load-more event goes only to the listener stored
 * under its key. A view-location event goes to whichever listener was registered most recently.
 */
package com.alvabex.feature.littlevideo.huoshan.dispatch;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.littlevideo.LittleVideoListener;
import com.alvabex.feature.littlevideo.huoshan.event.ViewLocationEvent;
import com.alvabex.feature.littlevideo.huoshan.model.LoadMoreData;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;

import java.util.HashMap;
import java.util.List;

public class ListenerRegistry {
    final static String TAG = ListenerRegistry.class.getName();

    public ListenerRegistry() {
        // Registering here means the instance is subscribed from the moment it exists, which is
        // the first getInstance call.
        MessageBus.register(this);
    }

    /**
     * INSTANCE is built when this holder class is first loaded, on the first getInstance call; JVM
     * class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private final static ListenerRegistry INSTANCE = new ListenerRegistry();
    }

    public static ListenerRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final HashMap<String, LittleVideoListener> listeners = new HashMap<String, LittleVideoListener>();

    private LittleVideoListener defaultListener;

    /**
     * A null or empty key, or a key with no registered listener, drops the event without any
     * callback.
     */
    private void dispatchLoadMore(String listenerId, List<String> ids, boolean hasMore, boolean refresh) {
        if (!TextUtils.isEmpty(listenerId)) {
            final LittleVideoListener listener = listeners.get(listenerId);
            if (listener != null) {
                listener.onListLoaded(ids, hasMore, refresh);
            }
        }
    }

    /**
     * Before any register call this is null and the event is dropped.
     */
    private void dispatchViewLocation(String id){
        if(defaultListener != null){
            defaultListener.onSearch(id);
        }
    }

    @Subscriber
    public void onLoadMoreDataEvent(LoadMoreData event) {
        if (Logger.debug()) {
            Logger.d(TAG, "onLoadMoreDataEvent ");
        }
        dispatchLoadMore(event.key, event.ids, event.hasMore, event.refresh);
    }

    @Subscriber
    public void onViewLocationEvent(ViewLocationEvent event){
        if(Logger.debug()){
            Logger.d(TAG,"onViewLocationEvent ");
        }
        dispatchViewLocation(event.viewKey);
    }

    /**
     * Registering an existing id replaces the previous listener. The last registered listener
     * also takes the view location events.
     */
    public void register(String id, LittleVideoListener listener) {
        listeners.put(id, listener);
        defaultListener = listener;
    }

    public void unregister(String id) {
        if (listeners.containsKey(id)) {
            listeners.remove(id);
        }
    }

}
