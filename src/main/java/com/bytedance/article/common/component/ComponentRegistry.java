package com.bytedance.article.common.component;

import android.content.Context;

import com.bytedance.common.utility.Logger;

import java.util.HashMap;
import java.util.Map;

/** Creates app components by class, initializes them with the app context and keeps one of each. */
public final class ComponentRegistry {
    private static Context sContext;
    private static final Map<Class<?>, Component> sComponents = new HashMap<>();

    private ComponentRegistry() {
    }

    public static synchronized void init(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }

    /** Creates, initializes and keeps the component; a second register of a class does nothing. */
    public static synchronized void register(Class<? extends Component> type) {
        if (type == null || sComponents.containsKey(type)) {
            return;
        }
        Component component;
        try {
            component = type.newInstance();
        } catch (Exception e) {
            Logger.throwException(e);
            return;
        }
        sComponents.put(type, component);
        try {
            component.onInit(sContext);
            component.onFinish();
        } catch (Throwable t) {
            component.getState().failed = true;
            Logger.throwException(t);
        }
    }

    public static synchronized <T> T get(Class<T> type) {
        Component component = sComponents.get(type);
        return type.isInstance(component) ? type.cast(component) : null;
    }
}
