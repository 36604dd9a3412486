/*
 * Single click handler shared by every tappable view of a PgcFollowCard, dispatching on view id.
 * The follow button delegates to the card's onFollowClick. The related toggle and the cover layout
 * drive the expand/collapse of the related-author row: they reset the card's shared alphaAnimator,
 * swap the arrow icon and call expandRelated. Taps on the author area log an event, cache extra
 * log data and open the author's profile.
 */
package com.alvabex.feature.detail.info;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alvabex.storage.cache.AttachmentCache;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.zenretor.android.R;

import org.json.JSONObject;

class PgcClickListener implements View.OnClickListener {
  final PgcFollowCard owner;

  PgcClickListener(PgcFollowCard owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Author-area ids (layout, name, avatar, arrow, info layout) fall to the final else branch;
    // every other id is checked below.
    if (id != R.id.pgc_layout && id != R.id.pgc_name && id != R.id.pgc_avatar && id != R.id.follow_right_arrow && id != R.id.pgc_info_layout) {
      if (id == R.id.follow_btn) {
        this.owner.onFollowClick();
      } else if (id == R.id.detail_show_related_pgc_btn) {
        if (this.owner.callback != null) {
          // The callback receives the target state, the opposite of the current relatedExpanded.
          this.owner.callback.onRelatedToggled(!this.owner.relatedExpanded);
        }

        // relatedExpanded still holds the old state here because it only changes when the height
        // animation ends, so expanded picks the bottom-to-top icon.
        if (this.owner.relatedExpanded) {
          this.owner.showRelatedButton.setImageDrawable(AnimatedVectorDrawableCompat.create(this.owner.context, R.drawable.follow_related_bottom_to_top));
        } else {
          this.owner.showRelatedButton.setImageDrawable(AnimatedVectorDrawableCompat.create(this.owner.context, R.drawable.follow_related_top_to_bottom));
        }

        // Any previous pulse is cancelled first so two animators never drive the button's alpha at
        // once.
        if (this.owner.alphaAnimator != null) {
          this.owner.alphaAnimator.cancel();
          this.owner.alphaAnimator = null;
        }

        // The pulse is not started here; it is left in the shared alphaAnimator field, which
        // expandRelated adds to its AnimatorSet. Duration is 200 ms when collapsing and 260 ms
        // when expanding, matching the height animation.
        this.owner.alphaAnimator = ObjectAnimator.ofFloat(this.owner.showRelatedButton, "alpha", new float[]{1.0F, 0.5F, 1.0F});
        this.owner.alphaAnimator.setDuration(this.owner.relatedExpanded ? 200L : 260L);
        this.owner.alphaAnimator.setInterpolator(new LinearInterpolator());
        DimenUtils.startDrawableAnimation(this.owner.showRelatedButton);
        this.owner.expandRelated(!this.owner.relatedExpanded);
      } else if (id == R.id.detail_related_pgc_cover_layout) {
        // A cover tap only collapses; when the row is already collapsed it is ignored.
        if (this.owner.relatedExpanded) {
          if (this.owner.callback != null) {
            this.owner.callback.onRelatedToggled(false);
          }

          this.owner.showRelatedButton.setImageDrawable(AnimatedVectorDrawableCompat.create(this.owner.context, R.drawable.follow_related_bottom_to_top));
          if (this.owner.alphaAnimator != null) {
            this.owner.alphaAnimator.cancel();
            this.owner.alphaAnimator = null;
          }

          this.owner.alphaAnimator = ObjectAnimator.ofFloat(this.owner.showRelatedButton, "alpha", new float[]{1.0F, 0.5F, 1.0F});
          this.owner.alphaAnimator.setDuration(200L);
          this.owner.alphaAnimator.setInterpolator(new LinearInterpolator());
          DimenUtils.startDrawableAnimation(this.owner.showRelatedButton);
          this.owner.expandRelated(false);
        }
      } else if (id == R.id.detail_related_pgc_layout) {
        // taps on the related list area are consumed without action
      }
    } else if (this.owner.pgcUser != null && this.owner.pgcUser.id > 0L) {
      // Reached only for a known author with a positive id; group_id is logged as 0 when no
      // article is bound.
      AppLogger2.logEvent("enter_pgc", EventParamsBuilder.build("enter_from", CategoryUtils.getEnterFrom(this.owner.categoryName), "category_name", this.owner.categoryName, "to_user_id", String.valueOf(this.owner.pgcUser.id), "group_id", String.valueOf(this.owner.article == null ? 0L : this.owner.article.mGroupId), "from_page", "detail_video"));
      if (this.owner.article != null) {
        JSONObject mLogPassBack = this.owner.article.mLogPassBack;
        String logPb = mLogPassBack != null ? mLogPassBack.toString() : null;
        // Extra log data is stored under a fixed key and includes log_pb only when the article
        // carries one.
        AttachmentCache.save("enter_pgc_extra_info", EventParamsBuilder.build("group_id", String.valueOf(this.owner.article.mGroupId), "log_pb", logPb, "from_page", "detail_video"));
      }

      Intent intent = UgcActivity.buildUserIntent(this.owner.context, this.owner.pgcUser, "related");
      // The avatar wrapper is passed as the shared view so the profile opens from the avatar.
      AvatarOpener.open(ActivityUtils.getActivity(this.owner.context), intent, this.owner.avatarWrapper, "pgc_avatar", this.owner.pgcUser.avatarUrl);
    }

  }
}
