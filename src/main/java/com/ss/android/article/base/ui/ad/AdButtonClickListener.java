/*
 * Forwards every click on the view it is attached to into the owning layout's handleClick method.
 */
package com.ss.android.article.base.ui.ad;

import android.view.View;

class AdButtonClickListener implements View.OnClickListener {

    final AdButtonLayout owner;

    AdButtonClickListener(AdButtonLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.handleClick();
    }
}
