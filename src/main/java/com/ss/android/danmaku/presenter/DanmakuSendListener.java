/*
 * Wraps text submitted from the edit block in a new DanmakuTag and hands it to the presenter's
 * sendDanmaku.
 */
package com.ss.android.danmaku.presenter;

import com.ss.android.danmaku.edit.DanmuEditBlock;
import com.ss.android.module.danmaku.DanmakuTag;

class DanmakuSendListener implements DanmuEditBlock.SendDanmuListener {

   final DanmakuPresenter presenter;

   DanmakuSendListener(DanmakuPresenter danmakuPresenter) {
      presenter = danmakuPresenter;
   }

   @Override
   public void onSend(String s) {

      DanmakuTag tag = new DanmakuTag();
      // Only label is filled in; every other tag field keeps its default.
      tag.label = s;
      presenter.sendDanmaku(tag);
   }
}
