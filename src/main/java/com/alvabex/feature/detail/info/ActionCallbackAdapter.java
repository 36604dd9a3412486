/*
 * Dislike-dialog listener that reacts to confirm by asking its owner's nested holder to show the
 * dislike toast; it keeps no state of its own.
 */
package com.alvabex.feature.detail.info;

import com.ss.android.article.base.feature.action.dislike.DislikeDialog;

class ActionCallbackAdapter implements DislikeDialog.DislikeListener {
  final com.alvabex.feature.detail.info.RelatedDislikeCallback owner;

  ActionCallbackAdapter(com.alvabex.feature.detail.info.RelatedDislikeCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onConfirm() {
    this.owner.holder.holder.showDislikeToast();
  }
}
