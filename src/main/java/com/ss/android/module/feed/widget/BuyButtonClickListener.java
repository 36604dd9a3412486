/*
 * Forwards a tap anywhere on a commodity item to that item's buy button, so the buy button's own
 * click handler runs for both.
 */
package com.ss.android.module.feed.widget;

import android.view.View;
import android.widget.TextView;

class BuyButtonClickListener implements View.OnClickListener {
    final SpecialTradeView specialTrade;
    final TextView buyButton;

    BuyButtonClickListener(SpecialTradeView specialTrade, TextView buyButton) {
        this.specialTrade = specialTrade;
        this.buyButton = buyButton;
    }

    @Override
    public void onClick(View v) {
        this.buyButton.performClick();
    }
}
