/*
 * Adapts page visibility events to the owning NewDetailActivity. A shown page is added to the
 * activity's page helper, but only when that helper is a PageGroup. A dismissed page finishes the
 * activity. Both callbacks do nothing once the activity is finishing or inactive.
 */
package com.alvabex.feature.detail.activity;

import com.ss.android.article.base.page.BasePage;
import com.ss.android.article.base.page.PageGroup;
import com.ss.android.article.base.page.PageVisibilityListener;

class ActionCallbackAdapter extends PageVisibilityListener.PageVisibilityAdapter {
    final NewDetailActivity owner;

    ActionCallbackAdapter(NewDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPageShow(BasePage page) {
        if (!this.owner.isFinishing() && this.owner.isActive() && PageGroup.class.isInstance(this.owner.getPageHelper())) {
            ((PageGroup) this.owner.getPageHelper()).addPage(page);
        }
    }

    @Override
    public void onPageDismiss(BasePage page) {
        if (!this.owner.isFinishing() && this.owner.isActive()) {
            this.owner.finish();
            // The 0, 0 transition is applied only when the page was slid away or is already
            // exiting.
            if (page.isSlideFinished() || page.isExiting()) {
                this.owner.overrideTransition(0, 0);
            }
        }
    }
}
