/*
 * Maps the clicked share view to a channel number: 0, 1 and 2 for the three platform buttons, and
 * -1 for the text button or any other id. Channel -1 opens the full feed share dialog, while the
 * others share directly through shareToPlatform along with the cell's category.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.zenretor.android.R;

class ShareChannelClickListener implements View.OnClickListener {

    final VideoCellHolder holder;

    ShareChannelClickListener(VideoCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            int channel;
            if (id == R.id.video_follow_share_pyq) {
                channel = 0;
            } else if (id == R.id.video_follow_share_wechat) {
                channel = 1;
            } else if (id == R.id.video_follow_share_qq) {
                channel = 2;
            } else if (id == R.id.video_follow_share_txt) {
                // The text button and unknown ids both resolve to -1, so they behave the same way.
                channel = -1;
            } else {
                channel = -1;
            }
            // Nothing happens without the action helper, the cell and its article, and a null view
            // is ignored before this point.
            if (holder.actionHelper2 != null && holder.cellRef != null && holder.cellRef.article != null) {
                long adId = holder.cellRef.adId;
                if (channel == -1) {
                    holder.actionHelper2.show(new ArticleActionInfo(holder.mArticle, adId),
                            VideoActionDialog.DisplayMode.FEED_SHARE, null);
                } else {
                    holder.actionHelper2.shareToPlatform(new ArticleActionInfo(holder.mArticle, adId),
                            VideoActionDialog.DisplayMode.FEED_SHARE,
                            channel, holder.cellRef.category);
                }
            }
        }
    }
}
