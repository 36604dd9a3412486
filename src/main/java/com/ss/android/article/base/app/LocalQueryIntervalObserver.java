/*
 * One-shot observer on the free-flow local query interval. The first change runs the base handler,
 * detaches this observer and makes MobileFlowManager reload its retry-interval config.
 */
package com.ss.android.article.base.app;

import com.alvabex.storage.sp.observer.ValueObserver;
import com.ss.android.article.base.feature.flow.MobileFlowManager;

class LocalQueryIntervalObserver extends ValueObserver<Integer> {
    final AppSettings owner;

    LocalQueryIntervalObserver(AppSettings owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(Integer oldValue, Integer newValue) {
        super.onValueChanged(oldValue, newValue);
        owner.freeFlowLocalQueryInterval.removeObserver(this);
        MobileFlowManager.loadRetryIntervalConfig();
    }
}
