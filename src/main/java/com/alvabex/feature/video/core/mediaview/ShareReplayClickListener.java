/*
 * Handles clicks on the finish share panel. One of four slots maps through finishShareLayout to an
 * option and platform index, which go to handleShareChannelClick with true. The replay view resets
 * the finish state, hides the detail follow layout and asks the callback to replay. Nothing
 * reaches the callback when there is none.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.widget.DebouncedClickListener;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.zenretor.android.R;

class ShareReplayClickListener extends DebouncedClickListener {
   final MediaViewLayout owner;

   ShareReplayClickListener(MediaViewLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onSafeClick(View view) {
      int viewId = view.getId();
      String option = "";
      if (viewId == R.id.media_finish_share_view_layout1) {
         option = this.owner.finishShareLayout.getOption(1);
      } else if (viewId == R.id.media_finish_share_view_layout2) {
         option = this.owner.finishShareLayout.getOption(2);
      } else if (viewId == R.id.media_finish_share_view_layout3) {
         option = this.owner.finishShareLayout.getOption(3);
      } else if (viewId == R.id.media_finish_share_view_layout4) {
         option = this.owner.finishShareLayout.getOption(4);
      }

      // The replay id matches none of the slot ids, so on replay the index comes from the empty
      // option and is not used.
      int platformIndex = VideoActionHelper.getPlatformIndex(this.owner.context, option, true);
      if (this.owner.hasCallback()) {
         if (viewId == R.id.media_finish_share_replay_layout) {
            this.owner.resetFinishState();
            UIUtils.setViewVisibility(this.owner.detailFinishFollowLayout, View.GONE);
            this.owner.callback.handleReplayClick();
         } else {
            this.owner.callback.handleShareChannelClick(platformIndex, true);
         }
      }

   }
}
