/*
 * When the title view's size changes, caps its width so it ends 86dp before the comment indicator,
 * measuring from 44dp further left when the avatar is hidden. For example, with the comment at
 * 600px, the title at 150px and 2px per dp, the cap is 600 - 172 - 150 = 278px. A result that is
 * zero or below leaves the cap unchanged.
 */
package com.alvabex.feature.feed.follow;

import android.view.View;

import com.ss.android.article.base.ui.SizeChangeListener;
import com.ss.android.common.util.DimenUtils;

class TitleWidthAdjuster
  implements SizeChangeListener
{
  final VideoFollowCommentView owner;

  TitleWidthAdjuster(VideoFollowCommentView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onSizeChanged(View view, int width, int height, int oldWidth, int oldHeight)
  {
    if ((this.owner.titleView != null) && (this.owner.commentIndicator != null))
    {
      int titleLeft = this.owner.titleView.getLeft() - ((this.owner.featureConfig != null) && (this.owner.featureConfig.isHidePgcAvatar()) ? DimenUtils.dip2Px(44.0F) : 0);
      int maxWidth = this.owner.commentIndicator.getLeft() - DimenUtils.dip2Px(86.0F) - titleLeft;
      if (maxWidth > 0)
        this.owner.titleView.setMaxWidth(maxWidth);
    }
  }
}
