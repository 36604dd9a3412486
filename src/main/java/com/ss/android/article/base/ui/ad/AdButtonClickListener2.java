/*
 * Forwards each click on the view it is attached to straight to the layout's onAdClick, with no
 * checks.
 */
package com.ss.android.article.base.ui.ad;

import android.view.View;

class AdButtonClickListener2 implements View.OnClickListener {

    final NewAdButtonLayout layout;

    AdButtonClickListener2(NewAdButtonLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.onAdClick();
    }

}
