package com.ss.android.module.mine;

import com.ss.android.article.base.feature.provider.wschannel.NewFollowVideoEvent;
import com.ss.android.article.base.feature.provider.wschannel.NewMessageCountEvent;

/**
 * Holds the latest new-comment count event and the latest follow-video event.
 */
public interface NewCommentStore {
  void setNewComments(NewMessageCountEvent event);

  NewMessageCountEvent getNewComments();

  void setCurrentMessage(NewFollowVideoEvent event);

  NewFollowVideoEvent getCurrentMessage();
}
