/*
 * A GestureBackHelper back listener whose onBack does nothing and always returns true, whatever
 * the owning activity's state.
 */
package com.alvabex.feature.detail.activity;

import com.ss.android.common.app.GestureBackHelper;

class ConsumeBackListener implements GestureBackHelper.BackListener {
    final NewDetailActivity owner;

    ConsumeBackListener(NewDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onBack() {
        return true;
    }
}
