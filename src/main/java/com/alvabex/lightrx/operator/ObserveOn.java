/*
 * Operator that moves delivery onto a scheduler. Subscribing immediately subscribes an
 * ObserveOnSubscriber to the source on the calling thread. Each value the source emits is wrapped
 * in an ObserveOnTask and scheduled, so the downstream onNext runs on the scheduler's thread.
 */
package com.alvabex.lightrx.operator;

import com.alvabex.lightrx.Observable2;
import com.alvabex.lightrx.Scheduler;
import com.alvabex.lightrx.Subscriber;

public class ObserveOn<T> implements Observable2.OnSubscribe<T> {

    private final Scheduler scheduler;
    private final Observable2<T> source;

    public ObserveOn(Observable2<T> source, Scheduler scheduler) {
        this.scheduler = scheduler;
        this.source = source;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        ObserveOnSubscriber<T> on = new ObserveOnSubscriber<T>(subscriber, source, scheduler);
        // The subscription to the source is synchronous; only the delivery of values changes
        // thread.
        source.subscribe(on);
    }

    static final class ObserveOnSubscriber<T> extends Subscriber<T> {

        final Subscriber<? super T> subscriber;
        final Scheduler scheduler;
        Observable2<T> source;

        ObserveOnSubscriber(Subscriber<? super T> subscriber, Observable2<T> source, Scheduler scheduler) {
            this.subscriber = subscriber;
            this.source = source;
            this.scheduler = scheduler;
        }

        @Override
        public void onNext(T t) {
            if (!isUnsubscribed()) {
                // Each value becomes its own task, and values are dropped once the flag reports
                // unsubscribed.
                scheduler.schedule(new ObserveOnTask(this, t));
            }
        }
    }
}
