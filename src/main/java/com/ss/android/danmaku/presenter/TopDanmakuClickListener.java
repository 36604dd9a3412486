/*
 * Routes clicks on a danmaku item to the presenter's showDanmakuItem, along with the two click
 * coordinates. Its return value becomes the click result, while clicks on the view itself always
 * report false.
 */
package com.ss.android.danmaku.presenter;

import com.bytedance.common.utility.Logger;
import com.ss.android.danmaku.controller.IDanmakuView;
import com.ss.android.danmaku.danmaku.model.DanmakuItem;

class TopDanmakuClickListener implements IDanmakuView.OnDanmakuClickListener {

   final DanmakuPresenter presenter;

   TopDanmakuClickListener(DanmakuPresenter danmakuPresenter) {
      presenter = danmakuPresenter;
   }

   @Override
   public boolean onDanmakuClick(DanmakuItem danmaku, float v, float v1) {
      // The debug line is written only when DanmakuPresenter.DEBUG is set.
      if (DanmakuPresenter.DEBUG) {
         Logger.d("DanmakuPresenter", "onTopDanmakuClick");
      }

      return presenter.showDanmakuItem(danmaku, v, v1);
   }

   @Override
   public boolean onViewClick(IDanmakuView view) {
      return false;
   }
}
