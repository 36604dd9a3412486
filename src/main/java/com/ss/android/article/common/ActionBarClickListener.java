/*
 * Forwards a click on the action bar view to the owning fragment's toolbar helper; clicks are
 * dropped while that helper is still null.
 */
package com.ss.android.article.common;

import android.view.View;

class ActionBarClickListener implements View.OnClickListener{
    final BaseArticleFragment fragment;

    ActionBarClickListener(BaseArticleFragment fragment){
        this.fragment =fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.toolbarHelper != null) {
            fragment.toolbarHelper.handleActionBarClick();
        }
    }
}
