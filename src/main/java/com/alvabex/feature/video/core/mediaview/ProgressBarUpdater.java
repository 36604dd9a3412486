/*
 * Relays each progress value from AdButtonLayout's ProgressListener, unchanged, to the ProgressBar
 * given at construction, and ignores updates when that bar is null.
 */
package com.alvabex.feature.video.core.mediaview;

import android.widget.ProgressBar;

import com.ss.android.article.base.ui.ad.AdButtonLayout;

class ProgressBarUpdater implements AdButtonLayout.ProgressListener {
   final ProgressBar progressBar;
   final MediaViewLayout owner;

   ProgressBarUpdater(MediaViewLayout owner, ProgressBar progressBar) {
      this.owner = owner;
      this.progressBar = progressBar;
   }

   @Override
   public void onProgress(int progress) {
      if (this.progressBar != null) {
         this.progressBar.setProgress(progress);
      }

   }
}
