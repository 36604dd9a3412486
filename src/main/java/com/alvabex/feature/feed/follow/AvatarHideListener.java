/*
 * When a fade-out animation ends, sets the owner's avatar wrapper to INVISIBLE, so it keeps its
 * layout space. playEntryAnimation attaches this listener to the wrapper's alpha fade.
 */
package com.alvabex.feature.feed.follow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class AvatarHideListener extends AnimatorListenerAdapter
{
  final VideoFollowCommentView owner;

  AvatarHideListener(VideoFollowCommentView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    UIUtils.setViewVisibility(this.owner.pgcAvatarWrapper, View.INVISIBLE);
  }
}
