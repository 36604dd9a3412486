/*
 * One-shot observer on the free-flow remaining-flow threshold. After the base handling it removes
 * itself from that setting and asks MobileFlowManager to reload the flow threshold.
 */
package com.ss.android.article.base.app;

import com.alvabex.storage.sp.observer.ValueObserver;
import com.ss.android.article.base.feature.flow.MobileFlowManager;

class RemainFlowThresholdObserver extends ValueObserver<Integer> {
    final AppSettings owner;
    RemainFlowThresholdObserver(AppSettings owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(Integer oldValue, Integer newValue) {
        super.onValueChanged(oldValue, newValue);
        owner.freeFlowRemainFlowThold.removeObserver(this);
        MobileFlowManager.loadFlowThreshold();
    }
}
