package com.alvabex.feature.feed.follow;

import android.view.View;

import com.ss.android.article.base.ui.SizeChangeListener;

class FollowNameWidthListener implements SizeChangeListener {
  final FollowPgcHolder holder;

  FollowNameWidthListener(FollowPgcHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onSizeChanged(View view, int width, int height, int oldWidth, int oldHeight) {
    if (holder.nameView != null) {
      // Without a more button the name width is not capped.
      if (holder.moreButton == null) {
        return;
      }
      // Example: more button left 900 px and name left 200 px gives 700 px. A width of zero or
      // less is ignored.
      int maxWidth = holder.moreButton.getLeft() - holder.nameView.getLeft();
      if (maxWidth > 0) {
        holder.nameView.setMaxWidth(maxWidth);
      }
    }
  }
}
