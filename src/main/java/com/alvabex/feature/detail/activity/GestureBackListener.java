/*
 * A GestureBackHelper back listener that asks the owning NewDetailActivity to exit its detail with
 * the "gesture" source, then returns false.
 */
package com.alvabex.feature.detail.activity;

import com.ss.android.common.app.GestureBackHelper;

class GestureBackListener implements GestureBackHelper.BackListener {
    final NewDetailActivity owner;

    GestureBackListener(NewDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onBack() {
        this.owner.exitDetail("gesture");
        return false;
    }
}
