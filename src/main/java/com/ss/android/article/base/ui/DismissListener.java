/*
 * Closes the owning dialog when its ResolverDrawerLayout content reports that it was dismissed.
 */
package com.ss.android.article.base.ui;

class DismissListener implements ResolverDrawerLayout.OnDismissedListener {
    final UgcMoreDialog owner;

   DismissListener(UgcMoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        this.owner.dismiss();
    }
}
