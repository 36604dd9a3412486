/*
 * Click listener that flips the related-users panel. It calls expandRelated with the negated
 * relatedExpanded flag, then stores that negation, so expandRelated sees the new state before the
 * flag changes.
 */
package com.alvabex.feature.feed.follow;

import android.view.View;

class PgcMoreClickListener implements View.OnClickListener {

    final PgcUsersCallback callback;

    PgcMoreClickListener(PgcUsersCallback pgcUsersCallback) {
        this.callback = pgcUsersCallback;
    }

    @Override
    public void onClick(View view) {
        this.callback.layout.expandRelated(!this.callback.layout.relatedExpanded, this.callback.view);
        this.callback.layout.relatedExpanded = !this.callback.layout.relatedExpanded;
    }
}
