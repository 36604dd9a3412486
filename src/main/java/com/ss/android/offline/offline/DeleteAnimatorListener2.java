/*
 * Completes the removal of one row after its fade-and-collapse animation ends. It restores the row
 * view, drops the item from the fragment's list and refreshes the adapter, then passes the end
 * event on.
 */
package com.ss.android.offline.offline;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.module.offline.OfflineVideoInfo;

class DeleteAnimatorListener2 extends AnimationHelper.AnimationEndListener {
    final OfflineFragment2 fragment;
    final View itemView;
    final OfflineVideoInfo item;

    DeleteAnimatorListener2(OfflineFragment2 offlineFragment2, View view, AnimationHelper.AnimationFinishedCallback animationFinishedCallback, View itemView, OfflineVideoInfo offlineVideoInfo) {
        super(view, animationFinishedCallback);
        this.fragment = offlineFragment2;
        this.itemView = itemView;
        this.item = offlineVideoInfo;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The RecyclerView reuses this view for other items, which would otherwise be drawn fully
        // transparent.
        itemView.setAlpha(1.0f);
        fragment.items.remove(item);
        fragment.adapter.notifyDataSetChanged();
        super.onAnimationEnd(animation);
    }
}
