/*
 * Starts the first danmaku load once the dialog's enter animation ends, by posting a
 * LoadDanmakuTask to the main handler.
 */
package com.alvabex.feature.detail.view;

import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimatorEndListener;
import com.ss.android.common.app.BaseApplication;

class EnterAnimationListener extends AnimatorEndListener {

    final DanmakuListDialog dialog;

    EnterAnimationListener(DanmakuListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BaseApplication.getMainHandler().post(new LoadDanmakuTask(this));
    }
}
