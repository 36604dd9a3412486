/*
 * Receives the related-author list requested by a follow, fills the card's adapter and opens the
 * related row. It shows the related toggle, narrows the follow button's margin, prepares the
 * button pulse in the card's shared alphaAnimator and calls expandRelated.
 */
package com.alvabex.feature.detail.info;

import android.animation.ObjectAnimator;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ResultCallback;
import com.zenretor.android.R;

import java.util.List;

class PgcListCallback implements ResultCallback<List<PgcUser>> {
  final PgcFollowCard owner;

  PgcListCallback(PgcFollowCard owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(int code, String message, List<PgcUser> data) {
    if (this.owner.relatedAdapter != null) {
      // A null or empty list changes nothing, so the toggle stays hidden.
      if (data != null && data.size() != 0) {
        if (this.owner.callback != null) {
          this.owner.callback.onRelatedToggled(true);
        }

        this.owner.relatedAdapter.setUsers(data);
        UIUtils.setViewVisibility(this.owner.showRelatedButton, View.VISIBLE);
        // The 4 dp margin makes room for the now-visible toggle, replacing the 16 dp used when it
        // is hidden.
        UIUtils.setLayoutMargins(this.owner.followButton, -3, -3, DimenUtils.dpToPx(4.0F), -3);
        if (this.owner.alphaAnimator != null) {
          this.owner.alphaAnimator.cancel();
          this.owner.alphaAnimator = null;
        }

        this.owner.showRelatedButton.setImageDrawable(AnimatedVectorDrawableCompat.create(this.owner.context, R.drawable.follow_related_top_to_bottom));
        this.owner.alphaAnimator = ObjectAnimator.ofFloat(this.owner.showRelatedButton, "alpha", new float[]{1.0F, 0.5F, 1.0F});
        // 260 ms matches the expand height animation.
        this.owner.alphaAnimator.setDuration(260L);
        this.owner.alphaAnimator.setInterpolator(new LinearInterpolator());
        DimenUtils.startDrawableAnimation(this.owner.showRelatedButton);
        // The callback is only registered while the row is collapsed, so this normally expands it.
        this.owner.expandRelated(!this.owner.relatedExpanded);
      }
    }
  }
}
