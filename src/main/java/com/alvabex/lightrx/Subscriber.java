/*
 * Base subscriber carrying an unsubscribed flag that onNext implementations check before they
 * deliver; the flag starts false and this class has no setter.
 */
package com.alvabex.lightrx;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Subscriber<T> implements Observer2<T> {

    private AtomicBoolean unsubscribed = new AtomicBoolean(false);

    public boolean isUnsubscribed() {
        return unsubscribed.get();
    }
}
