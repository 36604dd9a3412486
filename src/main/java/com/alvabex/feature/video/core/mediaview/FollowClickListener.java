/*
 * Handles debounced clicks on the finish-follow panel by view id, reading the article and its PGC
 * user from the callback at click time. The follow text flips the user's subscription through
 * subscribeService, updates finishFollowLayout and logs rt_follow or rt_unfollow. The replay view
 * resets the finish state and asks the callback to replay, and the avatar or name opens the user
 * page. Without a callback nothing happens.
 */
package com.alvabex.feature.video.core.mediaview;

import android.content.Intent;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.widget.DebouncedClickListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.article.base.utils.FollowHelper;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.zenretor.android.R;

import org.json.JSONObject;

class FollowClickListener extends DebouncedClickListener {
   final MediaViewLayout owner;

   FollowClickListener(MediaViewLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onSafeClick(View view) {
      int viewId = view.getId();
      Article article = this.owner.hasCallback() ? this.owner.callback.getArticle() : null;
      PgcUser pgcUser = null;
      if (article != null) {
         pgcUser = article.mPgcUser;
      }

      if (this.owner.hasCallback()) {
         // Avatar and name ids skip to the else branch at the bottom, which opens the user page;
         // any other id is tested below.
         if (viewId != R.id.media_finish_follow_pgc_avatar && viewId != R.id.media_finish_follow_pgc_name) {
            if (viewId == R.id.media_finish_follow_text) {
               // All four must be present, so a null entry or a missing service makes the follow
               // text do nothing.
               if (pgcUser != null && pgcUser.entry != null && article != null && this.owner.subscribeService != null) {
                  boolean subscribe;
                  // The new state is the inverse of the current one: a subscribed entry becomes
                  // false and an unsubscribed one becomes true.
                  if (!pgcUser.entry.isSubscribed()) {
                     subscribe = true;
                  } else {
                     subscribe = false;
                  }

                  // The entry is flipped locally before the service is asked to subscribe or
                  // unsubscribe.
                  pgcUser.entry.setSubscribed(subscribe);
                  if (this.owner.subscribeService != null) {
                     // Position is LIST in list mode and DETAIL otherwise, matching the "position"
                     // field logged below.
                     this.owner.subscribeService.subscribeEntry(pgcUser.entry, subscribe, this.owner.listMode ? AccountLoginDialog.Position.LIST : AccountLoginDialog.Position.DETAIL);
                  }

                  if (subscribe) {
                     this.owner.subscribeService.follow(pgcUser);
                     FollowHelper.onFollowSuccess(this.owner.context, pgcUser.name, pgcUser.avatarUrl, pgcUser.userAuthInfo);
                  } else {
                     this.owner.subscribeService.unfollow(pgcUser);
                     ToastUtils.showToast(this.owner.context, this.owner.context.getString(R.string.unfollow_success_tips));
                  }

                  if (this.owner.finishFollowLayout != null) {
                     this.owner.finishFollowLayout.setFollowed(subscribe);
                  }

                  // Event fields are position, category, a fixed section and follow_type, the
                  // group, item, target user and media ids, and follow_num of 1; log_pb is added
                  // separately.
                  JSONObject params = new JSONObject();
                  EventParamsBuilder.addParams(params, "position", this.owner.listMode ? "list" : "detail", "category_name", this.owner.getCategoryName(), "section", "button_fullscreen_player", "group_id", String.valueOf(article.mGroupId), "item_id", String.valueOf(article.mItemId), "to_user_id", String.valueOf(pgcUser.userId), "media_id", String.valueOf(pgcUser.mediaId), "follow_type", "from_group", "follow_num", String.valueOf(1));
                  EventParamsBuilder.addParams(params, "log_pb", article.mLogPassBack);
                  AppLogger2.logEvent(subscribe ? "rt_follow" : "rt_unfollow", params);
               }
            } else if (viewId == R.id.media_finish_follow_reply) {
               this.owner.resetFinishState();
               UIUtils.setViewVisibility(this.owner.detailFinishFollowLayout, View.GONE);
               if (this.owner.hasCallback()) {
                  this.owner.callback.handleReplayClick();
               }
            }
         } else if (this.owner.finishFollowLayout != null && pgcUser != null && pgcUser.id > 0L) {
            Intent intent = UgcActivity.buildUserIntent(this.owner.context, pgcUser, "feed");
            AvatarOpener.open(ActivityStack.getTopActivity(), intent, this.owner.finishFollowLayout.getPgcAvatar(), "pgc_avatar", pgcUser.avatarUrl);
         }
      }

   }
}
