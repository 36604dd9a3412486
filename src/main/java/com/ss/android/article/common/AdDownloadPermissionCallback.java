/*
 * Handles the storage permission result for a download started from the detail page's download
 * button: on grant it downloads the fragment's download URL with its user agent and the prepared
 * extra JSON, and on denial it shows a toast.
 */
package com.ss.android.article.common;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import org.json.JSONObject;

class AdDownloadPermissionCallback extends PermissionCallback {
    final DownloadClickListener holder;
    final JSONObject extraJson;

    AdDownloadPermissionCallback(DownloadClickListener holder, JSONObject extraJson) {
        this.holder = holder;
        this.extraJson = extraJson;
    }
    @Override
    public void onPermissionGranted() {
        // The URL and user agent are read from the fragment when permission is granted, not when
        // it was requested.
        DownloadUtils.downloadFile(holder.fragment.downloadUrl,
                holder.fragment.downloadUserAgent, holder.fragment.context, true, extraJson);
    }

    @Override
    public void onPermissionDenied(String permission) {
        ToastUtils.showToast(holder.fragment.context, R.string.ad_download_permission_denied);
    }
}
