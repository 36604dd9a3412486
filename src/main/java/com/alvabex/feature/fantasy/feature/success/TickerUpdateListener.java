/*
 * Drives the amount ticker on each frame of the count-up animator started by SuccessDialog. The
 * animated integer picks which precomputed column string the dialog's TickerView shows, so the
 * text steps through the strings in order.
 */
package com.alvabex.feature.fantasy.feature.success;

import android.animation.ValueAnimator;

import com.alvabex.feature.fantasy.widget.ticker.TickerView;

class TickerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final int digitCount;
    final SuccessDialog dialog;
    final String[] texts;

    TickerUpdateListener(SuccessDialog successDialog, int digitCount, String[] texts) {
        this.dialog = successDialog;
        this.digitCount = digitCount;
        this.texts = texts;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        // The index must stay below digitCount, the length of texts, and frames are skipped when
        // the dialog has no ticker view.
        if (((Integer) animation.getAnimatedValue()).intValue() < this.digitCount && this.dialog.tickerView != null) {
            TickerView tickerView = this.dialog.tickerView;
            String[] columns = this.texts;
            tickerView.setText(columns[((Integer) animation.getAnimatedValue()).intValue()]);
        }
    }
}
