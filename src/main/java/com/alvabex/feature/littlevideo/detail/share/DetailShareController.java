/*
 * Builds the share/action dialog for one media item and serves as the count callback for the item
 * loader that the dialog's listener starts. createDialog wires up a ShareHelper, an ItemIdLoader
 * that reports back to this controller, and a BaseActionDialog whose ShareDialogClickListener
 * reads and writes this controller's package-level fields. setDisplayMode only affects dialogs
 * created after it is called.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.alvabex.feature.littlevideo.detail.callback.CountCallback;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.loader.ItemIdLoader;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

public class DetailShareController implements CountCallback {
    /**
     * Rebuilt by ShareDialogClickListener on each platform click, before the share call reads it;
     * null until then.
     */
    ShareInfo shareParams;
    Activity activity;
    Media media;
    ShareHelper shareManager;
    Dialog shareDialog;
    ItemIdLoader actionHandler;
    private String requestId;
    private String sourceFrom;
    private BaseActionDialog.DisplayMode displayMode = BaseActionDialog.DisplayMode.SHARE;

    /**
     * args may be null; in that case requestId and sourceFrom keep their previous values.
     */
    public Dialog createDialog(Activity activity, Media media, Bundle args) {
        this.activity = activity;
        this.media = media;
        this.shareManager = new ShareHelper(this.media, this.activity);
        actionHandler = new ItemIdLoader(this);
        if (args != null) {
            requestId = args.getString("request_id");
            sourceFrom = args.getString("source_from");
        }
        shareDialog = new BaseActionDialog(
            this.activity, new ShareDialogClickListener(this, activity), "", displayMode,
            null,
            this.media);
        return shareDialog;
    }

    public void setDisplayMode(BaseActionDialog.DisplayMode mode) {
        displayMode = mode;
    }

    @Override
    public void onError(Exception e) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onCountChanged(long id) {
        if (id > 0) {
            if (activity != null) {
                ToastUtils.showToast(activity, R.string.dislike_video_success);
            }
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    }
}
