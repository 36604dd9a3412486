/*
 * Static pass-through to the single ReceiverRegistry. register and unregister add or drop
 * receivers, and getProxy returns an interface proxy whose calls reach every live registered
 * receiver of that interface.
 */
package com.ss.android.account.share;

import com.ss.android.account.share.bus.ReceiverRegistry;

public class EventBusHelper {

    private static final String TAG = EventBusHelper.class.getName();

    public static <T> T getProxy(Class<T> receiverType) {
        return ReceiverRegistry.getInstance().getProxy(receiverType);
    }

    public static void register(Object receiver) {
        ReceiverRegistry.getInstance().register(receiver);
    }

    public static void unregister(Object receiver) {
        ReceiverRegistry.getInstance().unregister(receiver);
    }

}
