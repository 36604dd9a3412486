/*
 * Supplies the ViewDialogHost for VideoAlbumDialog. Its layout params make the dialog span the
 * container's width and sit at its bottom. attachToContainer later replaces the wrap-content
 * height with the dialog's maxHeight.
 */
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
        // Full width and wrap-content height, pinned to the container's bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom rule takes effect only when the container lays out RelativeLayout params.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        return params;
    }
}
