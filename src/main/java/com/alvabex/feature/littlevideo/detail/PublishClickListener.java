/*
 * Click handler for the publish button. It posts IndexedLabel 2, then checks for a network and for
 * DetailGlobals' fullscreen flag being off. publishComment sets that flag, and a failed post or
 * resetDraft clears it. It then copies the text into DetailGlobals.detailSource and publishes,
 * asking for a login first when needed.
 */
package com.alvabex.feature.littlevideo.detail;

import android.app.Activity;
import android.view.View;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

class PublishClickListener implements View.OnClickListener {
    final PublishCommentDialog dialog;

    PublishClickListener(PublishCommentDialog publishCommentDialog) {
        this.dialog = publishCommentDialog;
    }

    @Override
    public void onClick(View view) {
        // Posted on every click, before the network check and the other checks.
        MessageBus.post(new IndexedLabel(2, null));
        if (NetworkUtils.isNetworkAvailable(this.dialog.context)) {
            if (!DetailGlobals.isFullscreen()) {
                // publishComment reads its text from detailSource, so the text must be stored
                // before both the direct path and the login path.
                DetailGlobals.detailSource = this.dialog.commentEdit.getText().toString();
                SpipeData spipeData = SpipeData.getInstance();
                if (spipeData.isLoggedIn()) {
                    this.dialog.publishComment();
                    return;
                }
                // If there is no top activity, the click ends with no login prompt and nothing is
                // posted.
                Activity activity = ActivityStack.getTopActivity();
                if (activity != null) {
                    spipeData.showLoginDialogWithCallback(activity, AccountLoginDialog.Source.COMMENT, AccountLoginDialog.Position.DETAIL, null, new LoginResultListener(this));
                    return;
                }
                return;
            }
            return;
        }
        // Shown only when there is no network. The other early returns end quietly.
        ToastUtils.showToast(this.dialog.context, R.string.network_unavailable);
    }
}
