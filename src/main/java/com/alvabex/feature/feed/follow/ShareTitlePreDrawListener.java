/*
 * One-shot pre-draw listener that runs once the views have positions. It chooses the short or long
 * share title from the free space, sets the comment count on the indicator and records the choice
 * in appConfig. It then shows the share text and removes the layout's stored
 * commentIndicatorPreDrawListener from the indicator.
 */
package com.alvabex.feature.feed.follow;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

class ShareTitlePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final VideoFollowCommentLayout layout;

    ShareTitlePreDrawListener(VideoFollowCommentLayout videoFollowCommentLayout) {
        this.layout = videoFollowCommentLayout;
    }

    @Override
    public boolean onPreDraw() {
        boolean shortTitle = false;
        // The right edge comes from the Lottie digg view when it exists, and from the digg image
        // otherwise.
        int right = this.layout.diggLottieView == null ? this.layout.diggImageView.getRight() : this.layout.diggLottieView.getRight();
        // too little room left of the share text: use the short title
        if (this.layout.shareTextView.getLeft() - DimenUtils.dip2Px(84.0f) - right < DimenUtils.dip2Px(10.0f)) {
            shortTitle = true;
        }
        if (!(this.layout.cellRef == null || this.layout.cellRef.article == null)) {
            Article article = this.layout.cellRef.article;
            // Counts above 9999 are shown as whole ten-thousands followed by the wan string. 25000
            // shows as 2, and 19999 shows as 1 because integer division truncates. 9999 is shown
            // as written.
            boolean overTenThousand = article.mCommentCount > 9999;
            this.layout.commentIndicatorView.setIndicatorText(overTenThousand ? String.valueOf(article.mCommentCount / 10000) + this.layout.context.getString(R.string.wan) : String.valueOf(article.mCommentCount));
        }
        this.layout.shareTextView.setText(this.layout.context.getResources().getString(shortTitle ? R.string.title_share : R.string.title_share_money));
        if (this.layout.appConfig != null) {
            this.layout.appConfig.setShortShareTitle(shortTitle);
        }
        UIUtils.setViewVisibility(this.layout.shareTextView, View.VISIBLE);
        // Returning true lets the current frame draw with the new text.
        this.layout.commentIndicatorView.getViewTreeObserver().removeOnPreDrawListener(this.layout.commentIndicatorPreDrawListener);
        return true;
    }
}
