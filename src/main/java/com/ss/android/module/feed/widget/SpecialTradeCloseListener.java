/*
 * Routes a tap on the close button to SpecialTradeView.close, which notifies the registered remove
 * listener if there is one.
 */
package com.ss.android.module.feed.widget;

import android.view.View;

class SpecialTradeCloseListener implements View.OnClickListener {
    final SpecialTradeView specialTrade;

    SpecialTradeCloseListener(SpecialTradeView specialTrade) {
        this.specialTrade = specialTrade;
    }

    @Override
    public void onClick(View v) {
        this.specialTrade.close();
    }
}
