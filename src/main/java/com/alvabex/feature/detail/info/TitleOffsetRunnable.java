/*
 * Task that sets the more-view's top margin on a RelatedVideoItemHolder depending on how many
 * lines its title takes.
 */
package com.alvabex.feature.detail.info;

import com.bytedance.common.utility.UIUtils;

class TitleOffsetRunnable implements Runnable {
  final RelatedVideoItemHolder owner;

  TitleOffsetRunnable(RelatedVideoItemHolder owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // A missing title counts as multi-line, so it gets the -10 dp margin; the line count is only
    // meaningful once the title has been laid out.
    boolean offset = this.owner.titleView != null && this.owner.titleView.getLineCount() == 1;
    // One title line gives moreView a 0 top margin; otherwise it gets -10dp.
    int marginTop = (int) (offset ? UIUtils.dipToPx(this.owner.activity, 0.0F) : UIUtils.dipToPx(this.owner.activity, -10.0F));
    UIUtils.setLayoutMargins(this.owner.moreView, -3, marginTop, -3, -3);
  }
}
