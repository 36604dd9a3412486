/*
 * Dialog container for AdDetailDialog whose layout params span the parent's width and wrap the
 * content's height. AdDetailDialog then overwrites that height with its dialog height and attaches
 * the container in showInRoot.
 */
package com.alvabex.feature.detail.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.android.common.dialog.RelativeDialogContainer;

class AdDialogContainer extends RelativeDialogContainer
{
    final AdDetailDialog dialog;

    AdDialogContainer(AdDetailDialog adDetailDialog, Context context, ViewGroup viewGroup)
    {
        super(context, viewGroup);
        dialog = adDetailDialog;
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        // The dialog is pinned to the parent's bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        return layoutParams;
    }
}
