/*
 * Closes the report dialog when the drawer layout reports that it was dismissed, so swiping it
 * away also unregisters the dialog from the message bus.
 */
package com.ss.android.article.base.feature.action.report;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

class ResolverDismissListener implements ResolverDrawerLayout.OnDismissedListener {
    final VideoReportDialog dialog;

    ResolverDismissListener(VideoReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismissed() {
        dialog.dismiss();
    }
}
