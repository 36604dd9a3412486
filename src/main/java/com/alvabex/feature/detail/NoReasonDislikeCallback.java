/*
 * On confirm, reports the captured detail info's filter words to the detail page with false;
 * videoDetailPage must be non-null at that time.
 */
package com.alvabex.feature.detail;

import com.ss.android.article.base.feature.action.dislike.DislikeDialog;
import com.ss.android.module.detail.ArticleDetailInfo;

class NoReasonDislikeCallback implements DislikeDialog.DislikeListener {
    final DislikeCallback outer;
    final ArticleDetailInfo articleInfo;

    NoReasonDislikeCallback(DislikeCallback outer, ArticleDetailInfo articleInfo) {
        this.outer = outer;
        this.articleInfo = articleInfo;
    }

    @Override
    public void onConfirm() {
        outer.fragment.videoDetailPage.onDislike(articleInfo.filterWords, false);
    }
}
