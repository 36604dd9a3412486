package com.ss.android.module.update;

import android.app.Activity;

import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

import java.io.File;

/** No update server can be reached from the app: the check finds no newer version, and nothing is downloaded. */
class LocalUpdateController implements UpdateController {

    @Override
    public boolean isForceUpdate() {
        return false;
    }

    /** No newer version is known. */
    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public boolean isUpdating() {
        return false;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public void showUpdateDialog(Activity activity, boolean showToast) {
        if (showToast && activity != null) {
            UIUtils.showToast(activity, R.string.no_update_version);
        }
    }

    @Override
    public boolean isDownloaded() {
        return false;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public File getApkFile() {
        return null;
    }

    /** Nothing to download without a newer version. */
    @Override
    public void startDownload() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public int getHintDelaySeconds() {
        return 1;
    }

    @Override
    public long getDownloadedBytes() {
        return 0;
    }

    @Override
    public void resetState() {
    }
}
