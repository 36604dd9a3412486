/*
 * Turns a drag-to-dismiss on the ResolverDrawerLayout root into a dialog dismissal with reason -4,
 * which is logged as pulldown and plays no slide-out animation.
 */
package com.alvabex.feature.detail.update.comment;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

class DiggDismissListener implements ResolverDrawerLayout.OnDismissedListener {
    final DiggDialog dialog;

    DiggDismissListener(DiggDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismissed() {
        dialog.dismiss(-4, false);
    }
}
