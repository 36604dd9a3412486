/*
 * Refreshes the owning history fragment's list when an animation ends, but only if the animation
 * was not canceled and the fragment's view still exists.
 */
package com.alvabex.feature.mine.history;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.ui.AnimationHelper;

class AnimationEndReloadListener
    implements AnimationHelper.AnimationFinishedCallback
{
    final PlayHistoryFragment owner;

    AnimationEndReloadListener(PlayHistoryFragment player)
    {
        owner = player;
    }

    @Override
    public void onAnimationFinished(View view, Animator animator, boolean canceled)
    {
        if (!canceled && owner.isViewCreated())
            owner.updateListView();
    }
}
