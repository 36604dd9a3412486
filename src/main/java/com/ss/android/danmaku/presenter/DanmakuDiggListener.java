/*
 * Forwards every digg state change from the danmaku bar view to the presenter's setDiggState,
 * passing the int unchanged.
 */
package com.ss.android.danmaku.presenter;

import com.ss.android.danmaku.edit.DanmakuBarView;

class DanmakuDiggListener implements DanmakuBarView.DiggStateListener {

   final DanmakuPresenter presenter;

   DanmakuDiggListener(DanmakuPresenter danmakuPresenter) {
      presenter = danmakuPresenter;
   }

   @Override
   public void onDiggStateChanged(int state) {
      presenter.setDiggState(state);
   }
}
