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
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Rule 12 with -1 is
        // ALIGN_PARENT_BOTTOM set to true, which pins the dialog to the parent's bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.addRule(12, -1);
        return layoutParams;
    }
}
