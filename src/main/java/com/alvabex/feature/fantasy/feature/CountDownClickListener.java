/*
 * Click handler that requeues message 1025 on the countdown view's handler and then opens its
 * share dialog in the introduce style.
 */
package com.alvabex.feature.fantasy.feature;

import android.view.View;

import com.alvabex.feature.fantasy.feature.share.ShareDialog;

class CountDownClickListener implements View.OnClickListener {
  CountDownView countDownView;

  CountDownClickListener(CountDownView countDownView) {
    this.countDownView = countDownView;
  }

  @Override public void onClick(View view) {
    // Removing first leaves only one 1025 queued.
    countDownView.handler.removeMessages(1025);
    countDownView.handler.sendEmptyMessage(1025);
    countDownView.showShareDialog(ShareDialog.Style.WITH_INTRODUCE);
  }
}
