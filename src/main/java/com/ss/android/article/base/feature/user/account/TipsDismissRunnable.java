/*
 * Posted by TipsClickListener to remove the tips view after the click handling has finished.
 */
package com.ss.android.article.base.feature.user.account;

class TipsDismissRunnable implements Runnable {

    final TipsClickListener parent;

    TipsDismissRunnable(TipsClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.tipsView.dismiss();
    }
}
