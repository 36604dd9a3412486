/*
 * Click handler that calls dismiss on its LateView, just as LateViewClickListener does.
 */
package com.alvabex.feature.fantasy.feature;

import android.view.View;

class LateViewRetryClickListener implements View.OnClickListener {
    final LateView owner;

    LateViewRetryClickListener(LateView lateView) {
        this.owner = lateView;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }
}
