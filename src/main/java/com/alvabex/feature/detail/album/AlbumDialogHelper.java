package com.alvabex.feature.detail.album;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.android.common.dialog.ViewDialogHost;

class AlbumDialogHelper extends ViewDialogHost {
    final VideoAlbumDialog owner;

    AlbumDialogHelper(VideoAlbumDialog owner, Context context, ViewGroup container) {
        super(context, container);
        this.owner = owner;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        // Full width (-1) and wrap-content height (-2). Rule 12 is ALIGN_PARENT_BOTTOM, and -1 is
        // TRUE, which pins the dialog to the container's bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(12, -1);
        return params;
    }
}
