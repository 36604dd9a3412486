/*
 * Action that carries one value to the downstream subscriber held by an ObserveOnSubscriber; raw
 * types let the value pass through without a type check.
 */
package com.alvabex.lightrx.operator;

import com.alvabex.lightrx.action.Action0;

class ObserveOnTask implements Action0 {

    final ObserveOn.ObserveOnSubscriber subscriber;
    final Object value;

    ObserveOnTask(ObserveOn.ObserveOnSubscriber subscriber, Object value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public void call() {
        subscriber.subscriber.onNext(value);
    }
}
