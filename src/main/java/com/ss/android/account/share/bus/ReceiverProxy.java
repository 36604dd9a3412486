/*
 * Backs a dynamic proxy of one interface. The constructor builds a java.lang.reflect.Proxy that
 * routes every call to invoke, which walks the receiver set it was given. That set is the
 * registry's own, so receivers added or removed later are seen by proxies already built.
 */
package com.ss.android.account.share.bus;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;

public class ReceiverProxy implements InvocationHandler {

    /**
     * The proxy object that ReceiverRegistry.getProxy hands out; it is public so the registry can
     * read it.
     */
    public Object proxy;
    private Set<WeakReference<Object>> receivers;
    private Class interfaceType;


    public ReceiverProxy(Class interfaceType, Set<WeakReference<Object>> receivers) {
        this.interfaceType = interfaceType;
        this.receivers = receivers;
        proxy = Proxy.newProxyInstance(this.interfaceType.getClassLoader(),
                new Class[]{this.interfaceType}, this);
    }

    // Forwards the call to every registered receiver implementing the interface; returns the last result.
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object result = null;
        for (WeakReference weakRef : receivers) {
            Object existObject = weakRef.get();
            // isInstance is false both for a cleared reference's null and for receivers of other
            // interfaces, so both are skipped. For example, with two live LoginCallback receivers
            // and one cleared reference, onLoginFailure runs twice.
            if (interfaceType.isInstance(existObject)) {
                try {
                    result = method.invoke(existObject, args);
                } catch (Exception e) {
                    // An exception from one receiver is printed and the loop goes on. result then
                    // keeps the previous receiver's value, and a call with no matching receiver
                    // returns null.
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
