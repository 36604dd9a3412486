package com.alvabex.feature.video.core.mediaview;

import android.content.Intent;
import android.view.View;

import com.ss.android.account.widget.DebouncedClickListener;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.common.app.ActivityStack;

/**
 * Debounced click on the author avatar: opens that user's page through AvatarOpener, passing the
 * avatar view and URL.
 */
class PgcAvatarClickListener extends DebouncedClickListener {
   final MediaViewLayout owner;

   PgcAvatarClickListener(MediaViewLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onSafeClick(View view) {
      if (this.owner.hasCallback()) {
         Article article = this.owner.callback.getArticle();
         // Needs an article with a PGC user whose id is above 0; otherwise the click does
         // nothing. FollowClickListener's avatar path requires an id above 0 as well.
         if (article != null && article.mPgcUser != null && article.mPgcUser.id > 0L) {
            PgcUser pgcUser = article.mPgcUser;
            Intent intent = UgcActivity.buildUserIntent(this.owner.context, pgcUser, "feed");
            AvatarOpener.open(ActivityStack.getTopActivity(), intent, this.owner.finishFollowLayout.getPgcAvatar(), "pgc_avatar", pgcUser.avatarUrl);
         }
      }

   }
}
