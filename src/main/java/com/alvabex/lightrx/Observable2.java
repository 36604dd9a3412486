/*
 * A minimal observable that holds an OnSubscribe and calls it with a subscriber when subscribe is
 * invoked. subscribeOn and observeOn each wrap this observable in a new one whose OnSubscribe is
 * an operator. A chain is therefore built outward, and subscribing to it runs the outermost
 * operator first; each operator then subscribes to its own source in turn.
 */
package com.alvabex.lightrx;

import com.alvabex.lightrx.action.Action1;
import com.alvabex.lightrx.operator.ObserveOn;
import com.alvabex.lightrx.operator.SubscribeOn;
import com.alvabex.lightrx.subscriber.ObserverSubscriber;

public class Observable2<T> {

    /**
     * Callback that receives the subscriber and emits values by calling its onNext.
     */
    public static interface OnSubscribe<T> extends Action1<Subscriber<? super T>> {

    }

    final OnSubscribe<T> onSubscribe;

    protected Observable2(OnSubscribe<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    public static <T> Observable2<T> create(OnSubscribe<T> f) {
        return new Observable2<T>(f);
    }

    public final void subscribe(Observer2<? super T> observer) {
        // If onSubscribe is null, subscribe does nothing and the observer never receives a value.
        if (onSubscribe != null) {
            // Wraps the plain observer so that delivery checks the subscriber's unsubscribed flag.
            Subscriber<T> st = new ObserverSubscriber<T>(observer);
            onSubscribe.call(st);
        }
    }

    public final Observable2<T> subscribeOn(Scheduler scheduler) {
        return create(new SubscribeOn<T>(this, scheduler));
    }

    public final Observable2<T> observeOn(Scheduler scheduler) {
        return create(new ObserveOn<T>(this, scheduler));
    }
}
