/*
 * Routes clicks from the end-patch view's close, see-detail, fullscreen and back targets, by view
 * id, to the matching EndPatchUICallback method. Other ids are ignored, and so are clicks when no
 * callback is set.
 */
package com.alvabex.feature.video.feature.endpatch;

import android.view.View;

import com.zenretor.android.R;

 class TargetClickListener implements View.OnClickListener {
    final EndPatchView endPatchView;

    TargetClickListener(EndPatchView endPatchView) {
        this.endPatchView = endPatchView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_target) {
            if (endPatchView.uiCallback != null) {
                endPatchView.uiCallback.onCloseClick(v);
            }
        } else if (v.getId() == R.id.see_detail_target) {
            // For app ads the see-detail tap starts the download through the view's
            // DownloadController instead of reporting an ad click.
            if (endPatchView.ad != null && endPatchView.ad.isAppAd()) {
                endPatchView.startDownload();
            } else {
                if (endPatchView.uiCallback != null) {
                    endPatchView.uiCallback.onAdClick(v);
                }
            }
        } else if (v.getId() == R.id.fullscreen_layout_target) {
            if (endPatchView.uiCallback != null) {
                endPatchView.uiCallback.onTouchToggle(v);
            }
        } else if (v.getId() == R.id.patch_back) {
            if(endPatchView.uiCallback != null) {
                endPatchView.uiCallback.onPlayClick(v);
            }
        }
    }
}
