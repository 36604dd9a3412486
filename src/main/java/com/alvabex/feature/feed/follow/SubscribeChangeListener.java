package com.alvabex.feature.feed.follow;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.module.subscribe.SubscribeMessage;

class SubscribeChangeListener
  implements SubscribeManager.SubscribeListener
{
  final VideoFollowCommentView owner;

  SubscribeChangeListener(VideoFollowCommentView paramVideoFollowCommentView)
  {
    this.owner = paramVideoFollowCommentView;
  }

  @Override
  public void onResult(SubscribeMessage paramSubscribeMessage)
  {
    // Reacts to any subscribe result by re-reading the bound cell's entry, not the entry the
    // message is about.
    if ((paramSubscribeMessage == null) || (this.owner.cellRef == null) || (this.owner.cellRef.article == null))
      return;
    Article localArticle = this.owner.cellRef.article;
    if (localArticle.mPgcUser != null)
    {
      EntryItem localEntryItem = localArticle.mPgcUser.entry;
      if (localEntryItem != null)
        this.owner.updateFollowText(localEntryItem.isSubscribed());
    }
  }
}
