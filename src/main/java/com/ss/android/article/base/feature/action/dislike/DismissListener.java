/*
 * Closes the dialog when the drawer layout reports it was dismissed, so MessageBus unregistration
 * in dismiss() runs for this path too.
 */
package com.ss.android.article.base.feature.action.dislike;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

class DismissListener implements ResolverDrawerLayout.OnDismissedListener {
    final DislikeDialog dialog;

    DismissListener(DislikeDialog dislikeDialog) {
        dialog = dislikeDialog;
    }

    @Override
    public void onDismissed() {
        dialog.dismiss();
    }
}
