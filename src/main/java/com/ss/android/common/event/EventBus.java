/*
 * Static publish/subscribe registry. Listeners register under an EventKey, and dispatch calls each
 * one registered for that key in turn. Keys match by their string, so two EventKey objects with
 * equal text share one listener list. Dispatch drops the event and logs an error when validate
 * rejects the params or when it is called off the main thread. A listener that throws is caught
 * and passed to Logger.throwException when Logger.debug() is on, or has its stack trace printed
 * otherwise.
 */
package com.ss.android.common.event;

import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.ListenerList;

import java.util.HashMap;

public class EventBus {

    /**
     * Keyed by EventKey's string. register and unregister do not check the thread, unlike
     * dispatch.
     */
    private static final HashMap<String, ListenerList<EventListener>> listenersByType = new HashMap<>();

    /**
     * Reset to false at the start of each dispatch; the listener loop breaks as soon as it reads
     * true.
     */
    private static boolean dispatching = false;

    public static class EventKey {
        private final String key;

        public EventKey(String key) {
            this.key = key;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            final EventKey eventKey = (EventKey) o;
            return key.equals(eventKey.key);
        }

        /**
         * The default accepts any params; a subclass can override it so that dispatch drops
         * invalid events.
         */
        public boolean validate(Object... params) {
            return true;
        }
    }

    public static void dispatch(EventKey eventKey, Object... params) {
        if (eventKey != null) {
            if (!eventKey.validate(params)) {
                Logger.alertErrorInfo("type:" + eventKey.key + "; params is not valid:" + params);
                return;
            }

            if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
                Logger.alertErrorInfo("must be in the main thread !");
                return;
            }
            ListenerList<EventListener> listeners = listenersByType.get(eventKey.key);
            // With no listeners for the key, dispatch returns quietly without logging.
            if (listeners == null || listeners.size() == 0) {
                return;
            }

            dispatching = false;
            for (EventListener listener : listeners) {
                if (!dispatching) {
                    try {
                        if (listener != null) {
                            listener.onEvent(params);
                        }
                    } catch (Exception e) {
                        if (Logger.debug()) {
                            Logger.throwException(e);
                        } else {
                            e.printStackTrace();
                        }
                    }
                } else {
                    break;
                }
            }
        }
    }

    public static void register(EventKey eventKey, EventListener listener) {
        // A null key or listener is ignored, and a key's listener list is created on its first
        // registration.
        if (eventKey != null && listener != null) {
            ListenerList<EventListener> listeners = listenersByType.get(eventKey.key);
            if (listeners == null) {
                listeners = new ListenerList<>();
                listenersByType.put(eventKey.key, listeners);
            }
            listeners.add(listener);
        }
    }

    public static void unregister(EventKey eventKey, EventListener listener) {
        if (eventKey != null && listener != null) {
            ListenerList<EventListener> listeners = listenersByType.get(eventKey.key);
            // Unregistering from a key that was never registered does nothing, and an emptied list
            // stays in the map.
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }
}
