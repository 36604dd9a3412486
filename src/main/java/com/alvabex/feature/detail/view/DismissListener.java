/*
 * Turns the drawer's dismissed event into a dialog dismissal without animation, with type -4,
 * which dismiss logs as pulldown.
 */
package com.alvabex.feature.detail.view;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

class DismissListener implements ResolverDrawerLayout.OnDismissedListener {

    final DanmakuListDialog dialog;

    DismissListener(DanmakuListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismissed() {
        dialog.dismiss(-4, false);
    }
}
