package com.ss.android.module.mine;

/**
 * Clears the owner's count when run; the owner posts it on the main handler.
 */
class NewCommentResetTask implements Runnable {

  final NewCommentManager owner;

  NewCommentResetTask(NewCommentManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.setNewComments(null);
  }
}
