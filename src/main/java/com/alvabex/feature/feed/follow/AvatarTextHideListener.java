/*
 * When a fade-out animation ends, sets the owner's letter placeholder to INVISIBLE, so it keeps
 * its layout space. playEntryAnimation uses this listener when the placeholder, not the image
 * wrapper, is showing.
 */
package com.alvabex.feature.feed.follow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class AvatarTextHideListener extends AnimatorListenerAdapter
{
  final VideoFollowCommentView owner;

  AvatarTextHideListener(VideoFollowCommentView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    UIUtils.setViewVisibility(this.owner.pgcAvatarText, View.INVISIBLE);
  }
}
