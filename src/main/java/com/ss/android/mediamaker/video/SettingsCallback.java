/*
 * Handles the upload-settings result that startPublish requests and decides whether publishing may
 * go on. With no network it shows a toast. When the settings disable this user's uploads it shows
 * a blocking dialog. Both of these stopping branches dismiss the progress dialog. Otherwise the
 * flow moves on to the title spam check or straight to cover preparation, and the dialog stays up
 * for those steps.
 */
package com.ss.android.mediamaker.video;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.settings.VideoSettings;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class SettingsCallback implements ResultCallback<VideoSettings> {
    final VideoEditFragment fragment;
    final String title;

    SettingsCallback(VideoEditFragment fragment, String title) {this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onResult(int code, String message, VideoSettings result) {
        // Drops the result once the view is gone or the fragment is detached, since every branch
        // below needs the context or the dialog.
        if (!fragment.isViewCreated() || fragment.getActivity() == null) {
            return;
        }
        if (!LoginHelper.isNetworkAvailable()) {
            ToastUtils.showToast(fragment.getContext(), R.string.network_unavailable);
            fragment.progressDialog.dismiss();
        } else if (result != null && result.userSettings != null && result.userSettings.uGCUploadDisabled) {
            new AlertDialogBuilder(fragment.getContext())
                    .setMessage(R.string.ugc_user_upload_disabled)
                    .setPositiveButton(R.string.ugc_user_upload_disabled_confirm, new UploadDisabledClickListener(this))
                    .show();
            fragment.progressDialog.dismiss();
            fragment.sendLogWithParam("log_ugc_tag", "log_ugc_auth", "validate", "no");
        } else {
            // A shot video with an empty title has nothing to spam-check, so it goes straight to
            // cover preparation.
            if (fragment.attachment != null && "shooting".equals(fragment.attachment.getCreateType()) && StringUtils.isEmpty(title)) {
                fragment.prepareCoverAndPublish(title);
            } else {
                fragment.checkTitleSpam(title);
            }
            fragment.sendLogWithParam("log_ugc_tag", "log_ugc_auth", "validate", "yes");
        }
    }
}
