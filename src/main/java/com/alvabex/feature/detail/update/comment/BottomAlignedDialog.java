/*
 * Supplies the layout for a dialog container attached to a parent view group, so the dialog spans
 * the full parent width, takes only the height its content needs and sits against the parent's
 * bottom edge.
 */
package com.alvabex.feature.detail.update.comment;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.android.common.dialog.AttachableDialogContainer;

/**
 * 底部对齐Dialog类
 */

class BottomAlignedDialog extends AttachableDialogContainer {

    final CommentDialog owner;

    BottomAlignedDialog(CommentDialog commentDialog, Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
        owner = commentDialog;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Without this rule a RelativeLayout parent would place the view at its top.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        return layoutParams;
    }
}
