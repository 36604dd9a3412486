/*
 * Keeps the subscriptions in a static map from EventType to a copy-on-write list of subscriber
 * methods. register and unregister change the map under a lock on that map. post reads it without
 * the lock and hands each method to a lazily created handler for delivery.
 */
package com.ss.android.messagebus;

import com.ss.android.messagebus.async.MainThreadMessageHandler;
import com.ss.android.messagebus.async.MessageHandler;
import com.ss.android.messagebus.hierarchy.ClassHierarchyFinder;
import com.ss.android.messagebus.hierarchy.SubscriberFinder;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus. register() collects the public one-argument methods annotated with
 * {@link Subscriber} of an object and its superclasses; post() delivers a message on the main
 * thread to every such method whose argument type is the message's class, a superclass of it or
 * one of its interfaces.
 */
public class MessageBus {
    /**
     * Keys always carry DEFAULT_TAG, so in practice the subscriptions are grouped by argument
     * class alone.
     */
    private static final Map<EventType, CopyOnWriteArrayList<Message2>> subscriptions = new ConcurrentHashMap<>();
    private static final SubscriberFinder finder = new ClassHierarchyFinder();
    private static MessageHandler handler;

    private MessageBus() {
    }

    /**
     * Created on first use; synchronized so that concurrent posts share one handler.
     */
    private static synchronized MessageHandler getHandler() {
        if (handler == null) {
            handler = new MainThreadMessageHandler();
        }
        return handler;
    }

    public static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            // Walks up the superclasses and stops at Object or at the first class whose name
            // starts with "android.", so framework classes are never scanned.
            for (Class<?> cls = subscriber.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
                if (cls.getName().startsWith("android.")) {
                    break;
                }
                for (Method method : cls.getDeclaredMethods()) {
                    // Static methods and methods that do not take exactly one parameter are
                    // skipped even when annotated.
                    if (!method.isAnnotationPresent(Subscriber.class) || method.getParameterTypes().length != 1
                            || Modifier.isStatic(method.getModifiers())) {
                        continue;
                    }
                    // Lets the handler invoke non-public subscriber methods.
                    method.setAccessible(true);
                    EventType type = new EventType(method.getParameterTypes()[0], EventType.DEFAULT_TAG);
                    CopyOnWriteArrayList<Message2> list = subscriptions.get(type);
                    if (list == null) {
                        list = new CopyOnWriteArrayList<>();
                        subscriptions.put(type, list);
                    }
                    // Registering the same object twice adds nothing. The check matches by target
                    // identity and method name, so overloads with the same name on one object
                    // count as one entry.
                    if (!contains(list, subscriber, method)) {
                        list.add(new Message2(subscriber, method));
                    }
                }
            }
        }
    }

    private static boolean contains(List<Message2> list, Object subscriber, Method method) {
        for (Message2 m : list) {
            // A collected target reads as null and so never matches a live subscriber.
            if (m.target.get() == subscriber && m.method.getName().equals(method.getName())) {
                return true;
            }
        }
        return false;
    }

    public static void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            for (CopyOnWriteArrayList<Message2> list : subscriptions.values()) {
                List<Message2> gone = new ArrayList<>();
                for (Message2 m : list) {
                    Object target = m.target.get();
                    // Entries whose target has been collected are removed here too, whichever
                    // subscriber is being unregistered.
                    if (target == null || target == subscriber) {
                        gone.add(m);
                    }
                }
                list.removeAll(gone);
            }
            // Lists left empty are dropped, so the map holds only keys that have subscribers.
            Iterator<CopyOnWriteArrayList<Message2>> it = subscriptions.values().iterator();
            while (it.hasNext()) {
                if (it.next().isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    public static void post(Object message) {
        if (message == null) {
            return;
        }
        EventType src = new EventType(message.getClass(), EventType.DEFAULT_TAG);
        // The set removes repeated keys while keeping their order, so a method is never dispatched
        // twice for one key in one post.
        for (EventType type : new LinkedHashSet<>(finder.findSubscribers(src, message))) {
            List<Message2> list = subscriptions.get(type);
            if (list == null) {
                continue;
            }
            // The copy-on-write list iterates over a snapshot, so a register or unregister during
            // delivery does not disturb this loop.
            for (Message2 m : list) {
                getHandler().dispatch(m, message);
            }
        }
    }
}
