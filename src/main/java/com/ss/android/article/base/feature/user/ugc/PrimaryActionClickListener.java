/*
 * Click handler that sends every tap to the header controller's onFollowCountClick, whichever view
 * was tapped.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class PrimaryActionClickListener implements View.OnClickListener {

    final UgcHeaderController controller;

    PrimaryActionClickListener(UgcHeaderController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View clickedView) {
        controller.onFollowCountClick();
    }

}
