/*
 * Handles a tap on the order text: it logs a purchase_button_click event for the holder's media,
 * then notifies the holder's callback if one is set.
 */
package com.alvabex.feature.littlevideo.detail.adapter;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener {
    final DetailViewHolder owner;

    PurchaseClickListener(DetailViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendTrackEvent("purchase_button_click");
        if (owner.callback != null) {
            owner.callback.onPurchase();
        }
    }
}
