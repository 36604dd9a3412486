/*
 * CountDownTimer that writes the remaining time, formatted by NumberFormatter, into the
 * countdown's timeView on each tick, and on finish swaps timeView for rightNowView.
 */
package com.alvabex.feature.fantasy.feature;

import android.os.CountDownTimer;
import android.view.View;

import com.alvabex.feature.fantasy.util.NumberFormatter;

class CountDownViewTimer extends CountDownTimer {

  CountDownView countDownView;

  CountDownViewTimer(CountDownView countDownView, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.countDownView = countDownView;
  }

  @Override public void onTick(long millisUntilFinished) {
    countDownView.timeView.setText(NumberFormatter.formatDuration(millisUntilFinished));
  }

  @Override public void onFinish() {
    countDownView.timeView.setVisibility(View.GONE);
    countDownView.rightNowView.setVisibility(View.VISIBLE);
    // The zero duration is set after hiding, so timeView reads zero if it is shown again.
    countDownView.timeView.setText(NumberFormatter.formatDuration(0L));
  }
}
