/*
 * Click handler that only calls dismiss on its LateView.
 */
package com.alvabex.feature.fantasy.feature;

import android.view.View;

class LateViewClickListener implements View.OnClickListener {
    final LateView owner;

    LateViewClickListener(LateView lateView) {
        this.owner = lateView;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }
}
