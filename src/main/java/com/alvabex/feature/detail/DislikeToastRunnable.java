/*
 * Deferred task that shows the dislike confirmation toast on the page's activity. It uses the
 * logged-in wording only when a SpipeData instance exists and reports a login, and the anonymous
 * wording otherwise.
 */
package com.alvabex.feature.detail;

import com.ss.android.account.SpipeData;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class DislikeToastRunnable implements Runnable {
    final VideoDetailPage detail;

    DislikeToastRunnable(VideoDetailPage page) {
        detail = page;
    }

    @Override
    public void run() {
        int messageRes = R.string.toast_dislike_success_anonymous;
        SpipeData spipe = SpipeData.getInstance();
        if (spipe != null && spipe.isLoggedIn()) {
            messageRes = R.string.toast_dislike_success;
        }
        ToastUtils.showToast(detail.getActivity(), messageRes);
    }
}
