package com.alvabex.feature.detail.activity;

import android.view.View;

/**
 * Forwards every toolbar click to the activity's loadDetail.
 */
class ToolbarClickListener implements View.OnClickListener {
    final NewDetailActivity owner;

    ToolbarClickListener(NewDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.loadDetail();
    }
}
