/*
 * Click handler that hides the header through the controller, whichever view was tapped.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener {

    final UgcHeaderController controller;

    SecondaryActionClickListener(UgcHeaderController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View clickedView) {
        controller.hideHeader();
    }

}
