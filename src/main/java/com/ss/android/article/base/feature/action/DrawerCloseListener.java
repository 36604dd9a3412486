/*
 * Closes its VideoActionDialog once the ResolverDrawerLayout reports that it has been dismissed,
 * so dialog and drawer close together.
 */
package com.ss.android.article.base.feature.action;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

class DrawerCloseListener implements ResolverDrawerLayout.OnDismissedListener {
    final VideoActionDialog dialog;

    DrawerCloseListener(VideoActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismissed() {
        dialog.dismiss();
    }
}
