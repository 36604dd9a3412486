/*
 * Expands the related-video list in place. Each tap appends the rows that setRelatedInfo held
 * back, hides the more row and logs the event.
 */
package com.alvabex.feature.detail.info;

import android.view.View;
import android.widget.LinearLayout;

import com.ss.android.common.applog.AppLogger2;
import com.ss.android.module.detail.ArticleDetailInfo;

class LoadMoreClickListener implements View.OnClickListener {

    final RelatedVideoHolder holder;
    final ArticleDetailInfo relatedInfo;
    final LinearLayout contents;

    LoadMoreClickListener(RelatedVideoHolder holder, ArticleDetailInfo relatedInfo, LinearLayout contents) {
        this.holder = holder;
        this.relatedInfo = relatedInfo;
        this.contents = contents;
    }

    @Override
    public void onClick(View view) {
        if (relatedInfo == null || relatedInfo.relatedVideos == null || contents == null) {
            return;
        }
        // Starts at relatedVideoSection because earlier rows are already shown; with eight videos
        // and a section of 3, indices 3 to 7 are appended.
        for (int i = relatedInfo.relatedVideoSection; i < relatedInfo.relatedVideos.size(); i++) {
            holder.addItem(contents, relatedInfo.relatedVideos.get(i));
        }
        holder.moreLayout.setVisibility(View.GONE);
        AppLogger2.onEvent("loadmore_related_video");
    }
}
