/*
 * Maps a click on one of four share slots of middleShareLayout to that slot's option and turns it
 * into a platform index with the flag false. It passes that index to the callback's
 * handleShareChannelClick, also with false.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

import com.ss.android.account.widget.DebouncedClickListener;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.zenretor.android.R;

class ShareOtherClickListener extends DebouncedClickListener {
   final MediaViewLayout owner;

   ShareOtherClickListener(MediaViewLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onSafeClick(View view) {
      int viewId = view.getId();
      // Any other view id keeps the empty option, which is still passed to getPlatformIndex.
      String option = "";
      if (viewId == R.id.media_finish_share_view_layout1) {
         option = this.owner.middleShareLayout.getOption(1);
      } else if (viewId == R.id.media_finish_share_view_layout2) {
         option = this.owner.middleShareLayout.getOption(2);
      } else if (viewId == R.id.media_finish_share_view_layout3) {
         option = this.owner.middleShareLayout.getOption(3);
      } else if (viewId == R.id.media_finish_share_view_layout4) {
         option = this.owner.middleShareLayout.getOption(4);
      }

      // The index is computed before the callback check, so it is worked out even when no callback
      // receives it.
      int platformIndex = VideoActionHelper.getPlatformIndex(this.owner.context, option, false);
      if (this.owner.hasCallback()) {
         this.owner.callback.handleShareChannelClick(platformIndex, false);
      }

   }
}
