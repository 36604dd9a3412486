package com.ss.android.messagebus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * One subscriber method of one registered object. The object is held weakly, so a subscriber that
 * is never unregistered can still be collected.
 */
public class Message2 {
    public final WeakReference<Object> target;
    public final Method method;

    public Message2(Object target, Method method) {
        this.target = new WeakReference<>(target);
        this.method = method;
    }
}
