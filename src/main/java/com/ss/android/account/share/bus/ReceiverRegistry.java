/*
 * Process-wide store of bus receivers and of one proxy per interface. Receivers are held as weak
 * references in a single copy-on-write set shared by all proxies, so registering an object does
 * not keep it alive. getProxy builds a ReceiverProxy for an interface on the first request and
 * caches it. Calls on that proxy reach whichever receivers are live at call time.
 */
package com.ss.android.account.share.bus;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReceiverRegistry {

    /**
     * Cache of one ReceiverProxy per interface type, filled on demand by getProxy.
     */
    private Map<Class<?>, ReceiverProxy> proxies = new ConcurrentHashMap<>();
    private Set<WeakReference<Object>> receivers = new CopyOnWriteArraySet<>();

    private ReceiverRegistry() {
    }

    public static ReceiverRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when this holder class is first loaded, which happens on
     * the first getInstance call.
     */
    private static class InstanceHolder {
        private static ReceiverRegistry INSTANCE = new ReceiverRegistry();
    }

    public <T> T getProxy(Class<T> receiverType) {
        ReceiverProxy proxy = proxies.get(receiverType);
        // A class type throws IllegalArgumentException, because the dynamic proxy works only for
        // interfaces.
        if (receiverType.isInterface()) {
            if (proxy == null) {
                proxy = new ReceiverProxy(receiverType, receivers);
                proxies.put(receiverType, proxy);
            }
        } else {

            throw new IllegalArgumentException(
                    String.format("receiverType must be a interface , %s is not a interface",
                            receiverType.getName()));
        }
        return (T) proxy.proxy;
    }

    public void register(Object receiver) {
        if (receiver != null) {
            if (receivers != null) {
                // Duplicates are judged by equals against live referents, so an object already
                // present is not added twice. For example, calling register(a) twice leaves one
                // entry.
                for (WeakReference weakRef : receivers) {
                    Object obj = weakRef.get();
                    if (receiver.equals(obj)) {
                        return;
                    }
                }
                receivers.add(new WeakReference<>(receiver));
            }
        }
    }

    // Removes the receiver together with any references that have been cleared.
    public void unregister(Object receiver) {
        if (receiver != null) {
            for (Object o : receivers) {
                WeakReference weakRef = (WeakReference) o;
                Object obj = weakRef.get();
                if (receiver.equals(obj) || obj == null) {
                    // Removing inside the loop works because the copy-on-write set's iterator
                    // walks a snapshot.
                    receivers.remove(o);
                }
            }
        } else {
            return;
        }
    }

}
