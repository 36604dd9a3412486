/*
 * Forwards a click to the owner's callback as handlePlayClick, with the owner and the clicked
 * view, and ignores it when hasCallback is false.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

class ControlClickListener implements View.OnClickListener {
   final MediaViewLayout owner;

   ControlClickListener(MediaViewLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      if (this.owner.hasCallback()) {
         this.owner.callback.handlePlayClick(this.owner, view);
      }

   }
}
