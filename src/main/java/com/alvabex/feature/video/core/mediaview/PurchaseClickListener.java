/*
 * Asks the callback to show flow tips when hasCallback() is true, and reports
 * purchase_button_click in either case.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    PurchaseClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.hasCallback()) {
            controller.callback.showFlowTips();
        }
        controller.reportEvent("purchase_button_click");
    }

}
