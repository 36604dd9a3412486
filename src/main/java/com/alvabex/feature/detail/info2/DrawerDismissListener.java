/*
 * When the drawer layout reports it was dismissed, dismisses the owning dialog with code -4,
 * logged as "pulldown", without the slide-out.
 */
package com.alvabex.feature.detail.info2;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

class DrawerDismissListener implements ResolverDrawerLayout.OnDismissedListener {
    final StructuredInfoDialog owner;

    DrawerDismissListener(StructuredInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        owner.dismiss(-4, false);
    }
}
