/*
 * Reacts to a fullscreen change by first passing it to the auto-play item callback found for
 * coverRelatedLayout, if there is one. When the owner is in fullscreen but the reported state is
 * not, the hosting activity, if it is found and not finishing, gets FLAG_FULLSCREEN added back to
 * its window.
 */
package com.alvabex.feature.video.core.mediaview;

import android.app.Activity;
import android.util.Pair;
import android.view.WindowManager;

import com.ss.android.article.base.ui.compat.FullscreenCallback;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.module.video.AutoPlayCoordinator;

class FullscreenFlagListener implements FullscreenCallback {
   final MediaViewLayout owner;

   FullscreenFlagListener(MediaViewLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onFullscreenChanged(boolean fullscreen) {
      Pair itemPair = AutoPlayCoordinator.getItemPairFromView(this.owner.coverRelatedLayout);
      if (itemPair != null) {
         ((AutoPlayCoordinator.ViewCallback)itemPair.second).onFullScreenChanged(fullscreen);
      }

      if (this.owner.fullScreen && !fullscreen) {
         Activity activity = ViewUtils.findActivity(this.owner.containerView);
         if (activity != null && !activity.isFinishing()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         }
      }

   }
}
