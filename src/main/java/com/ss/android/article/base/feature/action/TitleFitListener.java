/*
 * Decides once, before drawing, whether the hongbao text uses its compact form, from the
 * horizontal gap between shareWinText and winMoneyLayout, then fills both text views.
 */
package com.ss.android.article.base.feature.action;

import android.view.ViewTreeObserver;

import com.ss.android.common.util.DimenUtils;

class TitleFitListener implements ViewTreeObserver.OnPreDrawListener {
    final VideoActionDialog dialog;

    TitleFitListener(VideoActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onPreDraw() {
        int spaceLeft = dialog.winMoneyLayout.getLeft() - dialog.shareWinText.getRight();
        // A gap under 10dp (20px at density 2) selects compact.
        if (spaceLeft < DimenUtils.dip2Px(10.0F)) {
            dialog.isCompact = true;
        } else {
            dialog.isCompact = false;
        }
        dialog.winMoneyText1.setText(dialog.buildHongbaoText(dialog.isCompact));
        dialog.hongbaoText = dialog.buildHongbaoText(dialog.isCompact);
        dialog.winMoneyText2.setText(dialog.hongbaoText);
        // Removing the stored listener stops later passes; returning true lets this frame draw.
        dialog.winMoneyLayout.getViewTreeObserver().removeOnPreDrawListener(dialog.preDrawListener);
        return true;
    }
}
