/*
 * On any non-null subscribe result, re-reads the subscription flag of the bound article's PGC
 * entry and refreshes the follow text. The message content is not otherwise used, and a missing
 * cell, article, user or entry leaves everything unchanged.
 */
package com.alvabex.feature.feed.follow;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.module.subscribe.SubscribeMessage;

class SubscribeChangeListener
  implements SubscribeManager.SubscribeListener
{
  final VideoFollowCommentView owner;

  SubscribeChangeListener(VideoFollowCommentView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onResult(SubscribeMessage message)
  {
    if ((message == null) || (this.owner.cellRef == null) || (this.owner.cellRef.article == null))
      return;
    Article article = this.owner.cellRef.article;
    if (article.mPgcUser != null)
    {
      EntryItem entry = article.mPgcUser.entry;
      if (entry != null)
        this.owner.updateFollowText(entry.isSubscribed());
    }
  }
}
