/*
 * Receives the title spam-check result that checkTitleSpam requests and decides how publishing
 * continues. On a response the progress dialog is dismissed first, so every outcome, including the
 * confirm dialog, runs without it.
 */
package com.ss.android.mediamaker.video;

import android.text.TextUtils;

import com.bytedance.retrofit2.b_2;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.mediamaker.entity.SpammerEntity;

class TitleCheckCallback implements com.bytedance.retrofit2.d<SpammerEntity> {
    final VideoEditFragment fragment;
    final String title;

    TitleCheckCallback(VideoEditFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void a(b_2<SpammerEntity> call, com.bytedance.retrofit2.ad<SpammerEntity> response) {
        fragment.register(this);
        fragment.progressDialog.dismiss();

        SpammerEntity spammerEntity = response != null ? response.e() : null;

        // A null response or entity, or a non-zero error code, ends the flow with no message.
        if (spammerEntity == null || spammerEntity.getErrorCode() != 0) {
            return;
        }

        // Status 1 asks the user to confirm the flagged title. Status 2 passes the title on to
        // publishing. Any other status only shows the server's tips, when there are any.
        switch (spammerEntity.getStatus()) {
            case 1:
                fragment.showTitleCheckDialog(title, spammerEntity.getStatusTips());
                fragment.sendLogWithParam("log_ugc_tag", "log_ugc_title_check", "validate", "no");
                break;
            case 2:
                fragment.prepareCoverAndPublish(title);
                fragment.sendLogWithParam("log_ugc_tag", "log_ugc_title_check", "validate", "yes");
                break;
            default:
                if (!TextUtils.isEmpty(spammerEntity.getStatusTips())) {
                    ToastUtils.showToast(fragment.getContext(), spammerEntity.getStatusTips());
                }
                break;
        }
    }

    /**
     * The failure path only dismisses the progress dialog, so the publish flow stops with no
     * message.
     */
    @Override
    public void a(b_2<SpammerEntity> call, Throwable t) {
        fragment.progressDialog.dismiss();
    }
}
