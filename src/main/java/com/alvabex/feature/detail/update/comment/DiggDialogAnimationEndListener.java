/*
 * When the animation it is attached to ends, asks its DiggDialog to build the digg list.
 */
package com.alvabex.feature.detail.update.comment;

import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimatorEndListener;

class DiggDialogAnimationEndListener extends AnimatorEndListener {

    final DiggDialog dialog;

    DiggDialogAnimationEndListener(DiggDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.dialog.initDiggList();
    }
}
