/*
 * Operator that moves the subscription itself onto a scheduler. When subscribed, it schedules a
 * SubscribeOnSubscriber, whose call method subscribes to the source on the scheduler's thread. The
 * source's OnSubscribe therefore runs there, and its values are forwarded downstream on that same
 * thread.
 */
package com.alvabex.lightrx.operator;

import com.alvabex.lightrx.Observable2;
import com.alvabex.lightrx.Scheduler;
import com.alvabex.lightrx.Subscriber;
import com.alvabex.lightrx.action.Action0;

public class SubscribeOn<T> implements Observable2.OnSubscribe<T> {

    private final Scheduler scheduler;
    private final Observable2<T> source;

    public SubscribeOn(Observable2<T> source, Scheduler scheduler) {
        this.scheduler = scheduler;
        this.source = source;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        SubscribeOnSubscriber<T> on = new SubscribeOnSubscriber<T>(subscriber, source);
        // Returns at once; the source is subscribed later, when the scheduler runs this action.
        scheduler.schedule(on);
    }

    static final class SubscribeOnSubscriber<T> extends Subscriber<T> implements Action0{

        final Subscriber<? super T> subscriber;
        Observable2<T> source;
        Thread thread;

        SubscribeOnSubscriber(Subscriber<? super T> subscriber, Observable2<T> source) {
            this.subscriber = subscriber;
            this.source = source;
        }

        @Override
        public void onNext(T t) {
            if (!isUnsubscribed()) {
                // Forwards each value directly, on whatever thread the source emits it.
                subscriber.onNext(t);
            }
        }

        @Override
        public void call() {
            Observable2<T> s = source;
            // Clears the field so that this wrapper no longer holds the source once the
            // subscription has started.
            source = null;
            // Records the worker thread that carried out the subscription.
            thread = Thread.currentThread();
            s.subscribe(this);
        }
    }
}
