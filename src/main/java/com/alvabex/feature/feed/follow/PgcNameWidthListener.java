/*
 * Caps the owning layout's title width each time the watched view changes size, so the name stops
 * 100dp short of the screen's right edge.
 */
package com.alvabex.feature.feed.follow;

import android.view.View;

import com.ss.android.article.base.ui.SizeChangeListener;
import com.ss.android.common.util.DimenUtils;

class PgcNameWidthListener implements SizeChangeListener {
  final VideoFollowCommentLayout owner;

  PgcNameWidthListener(VideoFollowCommentLayout owner) {
    this.owner = owner;
  }

  @Override public void onSizeChanged(View view, int w, int h, int oldw, int oldh) {
    if (owner.titleView != null && owner.moreButton != null && owner.titleView != null){
      // Example: screenWidth 1080, title left 200 and dpToPx(100) = 300 give a cap of 580px; a cap
      // of zero or less is skipped.
      int titleMax = owner.screenWidth - owner.titleView.getLeft() - DimenUtils.dpToPx(100);
      if (titleMax > 0){
        owner.titleView.setMaxWidth(titleMax);
      }
    }
  }
}
