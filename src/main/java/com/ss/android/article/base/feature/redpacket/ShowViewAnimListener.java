/*
 * Completes the split-open animation by making the dialog cancelable again, hiding the packet view
 * and leaving the result card visible.
 */
package com.ss.android.article.base.feature.redpacket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class ShowViewAnimListener extends AnimatorListenerAdapter {

    final RedPacketDialog dialog;

    ShowViewAnimListener(RedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This undoes the setCancelable(false) from onCreate now that the packet is open.
        dialog.setCancelable(true);
        UIUtils.setViewVisibility(dialog.openView, View.GONE);
        UIUtils.setViewVisibility(dialog.showView, View.VISIBLE);
    }
}
