/*
 * After the bound bar's first global layout, checks whether the follow text sits too close to the
 * comment indicator. It then sets the title's right margin, the real comment count and AppData's
 * hide-avatar flag, and removes itself so it runs only once.
 */
package com.alvabex.feature.feed.follow;

import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

class CommentLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final VideoFollowCommentView owner;

  CommentLayoutListener(VideoFollowCommentView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onGlobalLayout()
  {
    int i = this.owner.followText.getRight();
    int j = this.owner.commentIndicator.getLeft() - DimenUtils.dip2Px(60.0F);
    // Overlap means less than 120dp from the follow text's right edge to the comment indicator's
    // left edge. At 3px per dp, with the follow text ending at 300 and the comment starting at
    // 500, j is 320 and 320 - 300 = 20 < 180, so the result is true and the margin is 30dp.
    this.owner.followOverlapsComment = j - i < DimenUtils.dip2Px(60.0F);
    UIUtils.updateLayoutMargin(this.owner.titleView, -3, -3, DimenUtils.dip2Px(this.owner.followOverlapsComment ? 30.0F : 80.0F), -3);
    if ((this.owner.cellRef != null) && (this.owner.cellRef.article != null))
    {
      int k = this.owner.cellRef.article.mCommentCount;
      this.owner.commentIndicator.setIndicatorText(k > 9999
          ? String.valueOf(k / 10000) + this.owner.context.getString(R.string.wan)
          : String.valueOf(k));
    }
    if (this.owner.featureConfig != null)
      this.owner.featureConfig.setHidePgcAvatar(this.owner.followOverlapsComment);
    this.owner.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this.owner.layoutListener);
  }
}
