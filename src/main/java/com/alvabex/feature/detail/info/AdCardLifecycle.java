/*
 * Re-binds the card's current ad to its ad button whenever the host lifecycle asks for a button
 * refresh.
 */
package com.alvabex.feature.detail.info;

import com.ss.android.common.app.LifecycleCallbacks;

class AdCardLifecycle extends LifecycleCallbacks.Adapter {
    final DetailAdCard owner;

    AdCardLifecycle(DetailAdCard owner) {
        this.owner = owner;
    }

    @Override
    public void refreshAdButton() {
        if (this.owner.adButton != null) {
            this.owner.adButton.bindAd(this.owner.ad);
        }
    }
}
