/*
 * Adapts a plain Observer2 into a Subscriber so that Observable2.subscribe can hand it to an
 * OnSubscribe; values are forwarded only while the subscriber is not unsubscribed.
 */
package com.alvabex.lightrx.subscriber;

import com.alvabex.lightrx.Observer2;
import com.alvabex.lightrx.Subscriber;

public class ObserverSubscriber<T> extends Subscriber<T> {

    final Observer2<? super T> observer;

    public ObserverSubscriber(Observer2<? super T> observer) {
        this.observer = observer;
    }

    @Override
    public void onNext(T t) {
        if (!isUnsubscribed()) {
            observer.onNext(t);
        }
    }
}
