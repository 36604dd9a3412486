/*
 * Passes the edit block's switch value straight through as the presenter's hidden flag via
 * setDanmakuHidden.
 */
package com.ss.android.danmaku.presenter;

import com.ss.android.danmaku.edit.DanmuEditBlock;

class DanmakuSwitchListener implements DanmuEditBlock.SwitchChangeListener {

    final DanmakuPresenter presenter;

    DanmakuSwitchListener(DanmakuPresenter danmakuPresenter) {
        presenter = danmakuPresenter;
    }

    @Override
    public void onSwitchToggled(boolean b) {
        presenter.setDanmakuHidden(b);
    }

}
