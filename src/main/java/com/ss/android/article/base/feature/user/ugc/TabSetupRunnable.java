/*
 * Posted by UserHomeFragment.setupTabs after the tabs are bound to the pager; it calls
 * setupTabPadding, which posts once more.
 */
package com.ss.android.article.base.feature.user.ugc;

class TabSetupRunnable implements Runnable {

    final UserHomeFragment owner;

    TabSetupRunnable(UserHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setupTabPadding(owner.tabLayout);
    }
}
