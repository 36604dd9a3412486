/*
 * Base RecyclerView holder for feed rows, offering empty show, hide, attach, detach and unbind
 * hooks for subclasses plus one lazily created ActionItem per holder for action tracking; a feed
 * event clears its FeedView reference.
 */
package com.alvabex.feature.feed.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.action.tracking.ActionItem;
import com.ss.android.action.tracking.ActionItemProvider;
import com.ss.android.module.feed.FeedEventListener;
import com.ss.android.module.feed.FeedView;

public class FeedViewHolder extends RecyclerView.ViewHolder implements ActionItemProvider, FeedEventListener {

    private ActionItem actionHelper;
    public FeedView feedItem;

    public FeedViewHolder(View itemView) {
        super(itemView);
    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void onAttach() {

    }

    public void onDetach() {

    }

    public void unbind() {

    }

    @Override
    public ActionItem getActionItem() {
        // Created on first request, so repeated calls return the same ActionItem for this holder.
        if(this.actionHelper == null){
            this.actionHelper = new ActionItem();
        }
        return this.actionHelper;
    }

    @Override
    public void onFeedEvent() {
        this.feedItem = null;
    }
}
