/*
 * Forwards each holder event to the adapter's current CommentListAdapter and returns what its
 * handleAction gives back.
 */
package com.alvabex.feature.detail.comment;

import com.ss.android.common.event.EventListener;

class CommentAdapterListener implements EventListener {
    final CommentAdapter adapter;

    CommentAdapterListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object onEvent(Object... args) {
        return this.adapter.listener.handleAction(args);
    }
}
